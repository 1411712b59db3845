/*
 * Wraps a MediaPlayerInternal and forwards each MediaPlayer call to it unchanged. Its two
 * MediaPlayerExt methods go through delegateExt, a cast that yields null when the delegate lacks
 * MediaPlayerExt. In that case getState reports RELEASED and resetAndClearSurface does nothing.
 * The constructor is private, so instances come only from Builder. Builder collects a context, a
 * kernel (default SYSTEM) and an event looper (default main looper) and passes them to
 * MediaPlayerInternal. MediaPlayerCenter reads getState to decide whether a player may be pooled.
 */
package ctrip.android.adlib.media

import android.content.Context
import android.os.Looper
import android.view.Surface
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.android.adlib.media.kernel.model.Size
import java.io.IOException

class MediaPlayerImpl private constructor(private val delegate: MediaPlayer) : MediaPlayer,
        MediaPlayerExt {

    /**
     * Recomputed on each access instead of stored.
     */
    private val delegateExt: MediaPlayerExt?
        get() {
            return delegate as? MediaPlayerExt
        }

    override fun getCurrentPosition(): Int {
        return delegate.getCurrentPosition()
    }

    override fun getDuration(): Int {
        return delegate.getDuration()
    }

    override fun getPlayerType(): MediaPlayer.Kernel {
        return delegate.getPlayerType()
    }

    override fun getSize(): Size {
        return delegate.getSize()
    }

    override fun getState(): MediaPlayer.State {
        AppMethodBeat.i(548)
        // Because of this fallback, MediaPlayerCenter.cachePlayer never pools a wrapper whose
        // delegate lacks MediaPlayerExt.
        val state = delegateExt?.getState() ?: MediaPlayer.State.RELEASED
        AppMethodBeat.o(548)
        return  state
    }

    override fun getVolume(): Float {
        return delegate.getVolume()
    }

    override fun initMediaPlayer() {
        delegate.initMediaPlayer()
    }

    override fun isPlaying(): Boolean {
        return delegate.isPlaying()
    }

    override fun pause() {
        delegate.pause()
    }

    override fun prepareAsync() {
        delegate.prepareAsync()
    }

    override fun release() {
        delegate.release()
    }

    override fun reset() {
        delegate.reset()
    }

    override fun resetAndClearSurface() {
        AppMethodBeat.i(551)
        delegateExt?.resetAndClearSurface()
        AppMethodBeat.o(551)
    }

    override fun seekTo(time: Int) {
        delegate.seekTo(time)
    }

    /**
     * An IOException from the delegate propagates unchanged to the caller.
     */
    @Throws(IOException::class)
    override fun setDataSource(dataPath: String) {
        delegate.setDataSource(dataPath)
    }

    override fun setLooping(looping: Boolean) {
        delegate.setLooping(looping)
    }

    override fun setPlayListener(playListener: MediaPlayer.OnPlayListener?) {
        delegate.setPlayListener(playListener)
    }

    override fun setSurface(surface: Surface?) {
        delegate.setSurface(surface)
    }

    override fun setVolume(value: Float) {
        delegate.setVolume(value)
    }

    override fun start() {
        delegate.start()
    }

    override fun stop() {
        delegate.stop()
    }

    /**
     * Setters return the builder for chaining and may be called in any order before build.
     */
    class Builder {
        /**
         * Stays null unless context() is called, and is passed to MediaPlayerInternal as is.
         */
        private var context: Context? = null
        private var playerKernel = MediaPlayer.Kernel.SYSTEM
        private var eventLooper = Looper.getMainLooper()

        fun context(context: Context): Builder {
            AppMethodBeat.i(539)
            this.context = context
            AppMethodBeat.o(539)
            return this
        }

        fun kernel(kernel: MediaPlayer.Kernel): Builder {
            AppMethodBeat.i(541)
            this.playerKernel = kernel
            AppMethodBeat.o(541)
            return this
        }

        fun eventLooper(looper: Looper): Builder {
            AppMethodBeat.i(543)
            this.eventLooper = looper
            AppMethodBeat.o(543)
            return this
        }

        /**
         * Each call creates a new delegate and wrapper, so one builder can produce several
         * independent players.
         */
        fun build(): MediaPlayerImpl {
            AppMethodBeat.i(545)
            val delegate = MediaPlayerInternal(context, eventLooper, playerKernel)
            val player = MediaPlayerImpl(delegate)
            AppMethodBeat.o(545)
            return player
        }
    }
}
