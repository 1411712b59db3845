/*
 * The playback contract that kernels implement. A caller sets a surface and a data source, then
 * calls prepareAsync, which reports readiness through OnPlayListener.onPrepared before start.
 * pause, stop, reset and release follow. getPlayerType tells which kernel backs the instance.
 */
package ctrip.android.adlib.media

import android.view.Surface
import ctrip.android.adlib.media.kernel.model.Size
import java.io.IOException

/**
 * The ad player: MediaPlayerImpl for callers, and the SYSTEM and EXO kernels behind it.
 */
interface MediaPlayer {
    fun initMediaPlayer()
    fun setSurface(surface: Surface?)
    /**
     * Throws when the path or URL cannot be opened as a source.
     */
    @Throws(IOException::class)
    fun setDataSource(dataPath: String)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun isPlaying(): Boolean
    fun setLooping(looping: Boolean)
    fun setVolume(value: Float)
    fun getVolume(): Float
    fun getCurrentPosition(): Int
    fun getDuration(): Int
    fun seekTo(time: Int)
    fun getPlayerType(): Kernel
    fun setPlayListener(playListener: OnPlayListener?)
    fun getSize(): Size

    enum class Kernel { SYSTEM, EXO }

    /**
     * Lifecycle stages a pooled player reports through MediaPlayerExt.getState.
     */
    enum class State { IDLE, PREPARED, STARTED, PAUSED, STOPPED, RELEASED }

    interface OnPlayListener {
        fun onPrepared()
        /**
         * Carries the kernel's numeric what/extra codes together with a readable description.
         */
        fun onError(what: Int, extra: Int, desc: String)
        fun onCompletion()
        fun onFirstFrame()
        fun onVideoSizeChanged(width: Int, height: Int)
    }
}
