/*
 * Wraps the platform android.media.MediaPlayer behind the program's MediaPlayer interface,
 * reporting itself as the SYSTEM kernel. initMediaPlayer must run first, because it creates the
 * lateinit platform player that every other method depends on. It also wires the player's
 * prepared, completion, size, info and error callbacks to the single playListener. Playback then
 * follows the platform order: setDataSource through the cache's proxy URL, prepareAsync, the
 * onPrepared callback, then start, with release ending that player. Most method bodies first ask
 * the Robust PatchProxy hook whether a patch handles the call, and wrap the rest in Matrix
 * AppMethodBeat trace markers.
 */
package ctrip.android.adlib.media.kernel.media

import android.media.AudioAttributes
import android.view.Surface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.tencent.matrix.trace.core.AppMethodBeat

import ctrip.android.adlib.media.MediaPlayer
import ctrip.android.adlib.media.kernel.cache.AndroidVideoCache
import ctrip.android.adlib.media.kernel.cache.Cache
import ctrip.android.adlib.media.kernel.model.Size

import java.io.IOException

class AndroidMediaPlayer : MediaPlayer {
    /**
     * Built once in init and used by setDataSource for every path, across any number of platform
     * players.
     */
    private val cache: Cache
    /**
     * Assigned only in initMediaPlayer; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaPlayer: android.media.MediaPlayer
    /**
     * Last value given to setVolume and returned by getVolume; it starts at 0f and is never read
     * back from the platform player.
     */
    private var volume = 0f
    /**
     * Single receiver of all forwarded callbacks; when it is null, callbacks are dropped. Each
     * callback reads this field when it fires, so the listener can be swapped at any time.
     */
    private var playListener: MediaPlayer.OnPlayListener? = null
    /**
     * Last video size from the size-changed callback; both values stay 0 until that callback
     * fires, so getSize returns Size(0, 0) before then.
     */
    private var width = 0
    private var height = 0

    /**
     * The cache is created here, not in initMediaPlayer, so it exists before any platform player
     * does.
     */
    init {
        AppMethodBeat.i(824)
        cache = AndroidVideoCache()
        AppMethodBeat.o(824)
    }

    override fun getPlayerType(): MediaPlayer.Kernel = MediaPlayer.Kernel.SYSTEM

    override fun initMediaPlayer() {
        // When the hook reports the call as handled, the patched code has already run and this
        // body is skipped; the same guard opens each guarded method below.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14117, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(826)
        mediaPlayer = android.media.MediaPlayer()
        // Usage MEDIA with content type MOVIE marks the audio as movie playback on the media
        // stream.
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
        // Fires when asynchronous preparation finishes; the platform accepts start only once the
        // player is prepared.
        mediaPlayer.setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener setOnPreparedListener@{ mediaPlayer ->
            if (PatchProxy.proxy(arrayOf(this@AndroidMediaPlayer, mediaPlayer), null, changeQuickRedirect, true, 14134,
                            arrayOf<Class<*>>(AndroidMediaPlayer::class.java, android.media.MediaPlayer::class.java)).isSupported) {
                return@setOnPreparedListener
            }
            AppMethodBeat.i(859)
            playListener?.onPrepared()
            AppMethodBeat.o(859)
        })
        mediaPlayer.setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener setOnCompletionListener@{ mediaPlayer ->
            if (PatchProxy.proxy(arrayOf(this@AndroidMediaPlayer, mediaPlayer), null, changeQuickRedirect, true, 14135,
                            arrayOf<Class<*>>(AndroidMediaPlayer::class.java, android.media.MediaPlayer::class.java)).isSupported) {
                return@setOnCompletionListener
            }
            AppMethodBeat.i(861)
            playListener?.onCompletion()
            AppMethodBeat.o(861)
        })
        // The new size is stored before the listener is notified, so a listener that calls getSize
        // inside onVideoSizeChanged sees the same values.
        mediaPlayer.setOnVideoSizeChangedListener(android.media.MediaPlayer.OnVideoSizeChangedListener setOnVideoSizeChangedListener@{ player, width, height ->
            if (PatchProxy.proxy(arrayOf(this@AndroidMediaPlayer, player, width, height), null, changeQuickRedirect, true, 14136,
                            arrayOf<Class<*>>(AndroidMediaPlayer::class.java, android.media.MediaPlayer::class.java, Int::class.java, Int::class.java)).isSupported) {
                return@setOnVideoSizeChangedListener
            }
            AppMethodBeat.i(862)
            this@AndroidMediaPlayer.width = width
            this@AndroidMediaPlayer.height = height
            playListener?.onVideoSizeChanged(width, height)
            AppMethodBeat.o(862)
        })
        mediaPlayer.setOnInfoListener(android.media.MediaPlayer.OnInfoListener setOnInfoListener@{ player, what, extra ->
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this@AndroidMediaPlayer, player, what, extra), null, changeQuickRedirect, true, 14137,
                            arrayOf<Class<*>>(AndroidMediaPlayer::class.java, android.media.MediaPlayer::class.java, Int::class.java, Int::class.java))
            if (result.isSupported) {
                // For info and error callbacks, a patch can also supply the Boolean handed back to
                // the platform.
                return@setOnInfoListener result.result as Boolean
            }
            AppMethodBeat.i(863)
            // Only the first rendered frame is forwarded, and every other info code is ignored;
            // returning false tells the platform the info was not handled.
            if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playListener?.onFirstFrame()
            }
            AppMethodBeat.o(863)
            false
        })
        mediaPlayer.setOnErrorListener(android.media.MediaPlayer.OnErrorListener setOnErrorListener@{ player, what, extra ->
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this@AndroidMediaPlayer, player, what, extra), null, changeQuickRedirect, true, 14138,
                            arrayOf<Class<*>>(AndroidMediaPlayer::class.java, android.media.MediaPlayer::class.java, Int::class.java, Int::class.java))
            if (result.isSupported) {
                return@setOnErrorListener result.result as Boolean
            }
            AppMethodBeat.i(864)
            // Returning false leaves the error unhandled, so the platform then calls the
            // completion listener and playListener receives onCompletion after onError.
            playListener?.onError(what, extra, "AndroidMediaPlayer error")
            AppMethodBeat.o(864)
            false
        })
        AppMethodBeat.o(826)
    }

    override fun setSurface(surface: Surface?) {
        if (PatchProxy.proxy(arrayOf<Any?>(surface), this, changeQuickRedirect, false, 14118, arrayOf<Class<*>>(Surface::class.java)).isSupported) {
            return
        }
        AppMethodBeat.i(827)
        // Passing null detaches the current surface, as release does.
        mediaPlayer.setSurface(surface)
        AppMethodBeat.o(827)
    }

    @Throws(IOException::class)
    override fun setDataSource(dataPath: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(dataPath), this, changeQuickRedirect, false, 14119, arrayOf<Class<*>>(String::class.java)).isSupported) {
            return
        }
        AppMethodBeat.i(831)
        // The player opens whatever convertProxyUrl returns for dataPath, not the path itself.
        // This must be called in the idle state, after initMediaPlayer or reset, and before
        // prepareAsync.
        mediaPlayer.setDataSource(cache.convertProxyUrl(dataPath))
        AppMethodBeat.o(831)
    }

    override fun prepareAsync() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14120, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(832)
        // Returns at once; readiness arrives later through onPrepared.
        mediaPlayer.prepareAsync()
        AppMethodBeat.o(832)
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14121, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(834)
        mediaPlayer.start()
        AppMethodBeat.o(834)
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14122, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(835)
        mediaPlayer.pause()
        AppMethodBeat.o(835)
    }

    override fun isPlaying(): Boolean {
        // When patched, each value-returning method casts the hook's result, so the patch must
        // supply the matching type or the cast throws.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14131, arrayOfNulls<Class<*>>(0))
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            AppMethodBeat.i(853)
            val playing = mediaPlayer.isPlaying
            AppMethodBeat.o(853)
            return playing
        }
    }

    override fun stop() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14123, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(838)
        mediaPlayer.stop()
        AppMethodBeat.o(838)
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14124, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(839)
        // Returns the player to idle with its listeners still registered; setDataSource and
        // prepareAsync must run again before start.
        mediaPlayer.reset()
        AppMethodBeat.o(839)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14125, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(841)
        // The surface is detached first, then the player is released and its platform listeners
        // are cleared. After this, only initMediaPlayer, which builds a new player, makes the
        // other methods usable again.
        mediaPlayer.setSurface(null)
        mediaPlayer.release()
        clearListener()
        AppMethodBeat.o(841)
    }

    override fun getCurrentPosition(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14128, arrayOfNulls<Class<*>>(0))
        if (result.isSupported) {
            return result.result as Int
        } else {
            AppMethodBeat.i(847)
            // Position and duration are in milliseconds, as the platform reports them.
            val currentPosition = mediaPlayer.currentPosition
            AppMethodBeat.o(847)
            return currentPosition
        }
    }

    override fun getDuration(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14129, arrayOfNulls<Class<*>>(0))
        if (result.isSupported) {
            return result.result as Int
        } else {
            AppMethodBeat.i(849)
            val duration = mediaPlayer.duration
            AppMethodBeat.o(849)
            return duration
        }
    }

    override fun seekTo(time: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 14130, arrayOf<Class<*>>(Int::class.java)).isSupported) {
            return
        }
        AppMethodBeat.i(851)
        // The Int millisecond time is widened to Long for the two-argument overload. SEEK_CLOSEST
        // lands on the frame nearest the time, which need not be a sync frame; for example,
        // seekTo(1500) lands near 1.5 s.
        mediaPlayer.seekTo(time.toLong(), android.media.MediaPlayer.SEEK_CLOSEST)
        AppMethodBeat.o(851)
    }

    override fun setLooping(looping: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(looping), this, changeQuickRedirect, false, 14126, arrayOf<Class<*>>(java.lang.Boolean.TYPE)).isSupported) {
            return
        }
        AppMethodBeat.i(843)
        // When true, the player restarts at the end instead of completing, so onCompletion is not
        // delivered.
        mediaPlayer.isLooping = looping
        AppMethodBeat.o(843)
    }

    override fun setVolume(value: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 14127, arrayOf<Class<*>>(java.lang.Float.TYPE)).isSupported) {
            return
        }
        AppMethodBeat.i(845)
        this.volume = value
        // The same gain goes to both channels; for example, 0.5f plays left and right at half
        // gain.
        mediaPlayer.setVolume(this.volume, this.volume)
        AppMethodBeat.o(845)
    }

    /**
     * This accessor and setPlayListener have no patch guard or trace markers, unlike the other
     * methods.
     */
    override fun getVolume(): Float {
        return volume
    }

    override fun setPlayListener(playListener: MediaPlayer.OnPlayListener?) {
        this.playListener = playListener
    }

    override fun getSize(): Size {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14132, arrayOfNulls<Class<*>>(0))
        if (result.isSupported) {
            return result.result as Size
        } else {
            AppMethodBeat.i(855)
            // A new Size is built from the stored width and height on every call.
            val size = Size(width, height)
            AppMethodBeat.o(855)
            return size
        }
    }

    private fun clearListener() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14133, arrayOfNulls<Class<*>>(0)).isSupported) {
            return
        }
        AppMethodBeat.i(857)
        // Only the platform listeners are cleared; playListener itself stays set.
        mediaPlayer.setOnErrorListener(null)
        mediaPlayer.setOnCompletionListener(null)
        mediaPlayer.setOnInfoListener(null)
        mediaPlayer.setOnPreparedListener(null)
        mediaPlayer.setOnVideoSizeChangedListener(null)
        AppMethodBeat.o(857)
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, which every guard in this class passes to
         * PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
