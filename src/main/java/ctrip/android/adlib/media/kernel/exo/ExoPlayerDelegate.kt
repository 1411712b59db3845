/*
 * Adapts an ExoPlayer instance to the app's MediaPlayer interface. initMediaPlayer must run first:
 * it builds the lateinit player and registers two listeners that turn ExoPlayer state, error,
 * first-frame and size events into OnPlayListener callbacks. Any other method that touches
 * exoPlayer before then throws. setDataSource sends the path through AndroidVideoCache, then
 * prepareAsync and start drive playback. Volume and video size are kept in fields so their getters
 * answer without asking the player, and release frees the player and detaches the listeners.
 */
package ctrip.android.adlib.media.kernel.exo

import android.content.Context
import android.util.Log
import android.view.Surface

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoListener
import com.tencent.matrix.trace.core.AppMethodBeat

import ctrip.android.adlib.media.MediaPlayer
import ctrip.android.adlib.media.kernel.cache.AndroidVideoCache
import ctrip.android.adlib.media.kernel.cache.Cache
import ctrip.android.adlib.media.kernel.model.Size
import ctrip.android.adlib.media.util.Logger
import ctrip.android.adlib.util.AdLogUtil

class ExoPlayerDelegate(private val context: Context) : MediaPlayer, Logger {
    private val TAG = "ExoPlayerDelegate"
    private lateinit var exoPlayer: SimpleExoPlayer
    private val cache: Cache = AndroidVideoCache()
    /**
     * Mirrors the last setVolume value, so getVolume reports 0 until setVolume is first called.
     */
    private var volume: Float = 0f
    /**
     * Filled only by onVideoSizeChanged, so getSize returns 0x0 until the player reports a video
     * size.
     */
    private var width = 0
    private var height = 0
    /**
     * May be null, and each callback uses ?., so events that arrive before setPlayListener are
     * dropped.
     */
    private var playListener: MediaPlayer.OnPlayListener? = null
    private var exoPlayerListener: Player.EventListener? = null
    private var exoVideoListener: VideoListener? = null

    override fun initMediaPlayer() {
        AppMethodBeat.i(771)
        exoPlayer = SimpleExoPlayer.Builder(context.applicationContext).build()
        // The getters read position and duration from the caller's thread.
        exoPlayer.setThrowsWhenUsingWrongThread(false)

        exoPlayerListener = object: Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                AppMethodBeat.i(759)
                AdLogUtil.d(
                    getTAG(),
                    "onPlayerStateChanged, playWhenReady:$playWhenReady, playbackState:$playbackState"
                )
                // Only READY and ENDED are forwarded, while IDLE and BUFFERING are just logged.
                // ExoPlayer returns to READY after buffering or a seek, so onPrepared can fire
                // more than once per source.
                when (playbackState) {
                    Player.STATE_READY -> {
                        playListener?.onPrepared()
                    }
                    Player.STATE_ENDED -> {
                        playListener?.onCompletion()
                    }
                }
                AppMethodBeat.o(759)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                AppMethodBeat.i(761)
                // Both codes are always 0, and the detail travels only in the message as the
                // exception's stack trace.
                playListener?.onError(0, 0, "ExoPlayer on error: ${Log.getStackTraceString(error)}")
                AppMethodBeat.o(761)
            }
        }

        exoVideoListener = object: VideoListener {
            override fun onRenderedFirstFrame() {
                AppMethodBeat.i(766)
                playListener?.onFirstFrame()
                AppMethodBeat.o(766)
            }

            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                AppMethodBeat.i(764)
                // The qualified this is needed because the parameters shadow the outer width and
                // height fields.
                this@ExoPlayerDelegate.width = width
                this@ExoPlayerDelegate.height = height
                playListener?.onVideoSizeChanged(width, height)
                AppMethodBeat.o(764)
            }
        }

        // The same instances are kept in fields so clearListener can remove exactly these
        // listeners later.
        exoPlayerListener?.let { exoPlayer.addListener(it) }
        exoVideoListener?.let { exoPlayer.addVideoListener(it) }

        AppMethodBeat.o(771)
    }

    override fun setSurface(surface: Surface?) {
        AppMethodBeat.i(772)
        exoPlayer.setVideoSurface(surface)
        AppMethodBeat.o(772)
    }

    override fun setDataSource(dataPath: String) {
        AppMethodBeat.i(779)
        // The result may be a local path, a downloader file path or a proxy URL, and
        // MediaItem.fromUri accepts any of them.
        val cacheUrl = cache.convertProxyUrl(dataPath)

        val mediaItem = MediaItem.fromUri(cacheUrl)
        exoPlayer.setMediaItem(mediaItem)
        AppMethodBeat.o(779)
    }

    override fun prepareAsync() {
        AppMethodBeat.i(780)
        // Returns at once, and readiness arrives later through STATE_READY as onPrepared.
        exoPlayer.prepare()
        AppMethodBeat.o(780)
    }

    override fun start() {
        AppMethodBeat.i(785)
        // Plays immediately if already ready, otherwise as soon as the player reaches READY.
        exoPlayer.playWhenReady = true
        AppMethodBeat.o(785)
    }

    override fun isPlaying(): Boolean {
        AppMethodBeat.i(810)
        val isPlaying = exoPlayer.isPlaying
        AppMethodBeat.o(810)
        return isPlaying
    }

    override fun pause() {
        AppMethodBeat.i(786)
        exoPlayer.playWhenReady = false
        AppMethodBeat.o(786)
    }

    override fun stop() {
        AppMethodBeat.i(789)
        // Keeps the current media item, so prepareAsync can load it again.
        exoPlayer.stop()
        AppMethodBeat.o(789)
    }

    override fun reset() {
        AppMethodBeat.i(790)
        // Passing true also clears the media item, so setDataSource must be called before the next
        // prepare.
        exoPlayer.stop(true)
        AppMethodBeat.o(790)
    }

    override fun release() {
        AppMethodBeat.i(794)
        // A released player cannot be reused, and playing again needs a new initMediaPlayer call
        // to build a fresh instance.
        exoPlayer.release()
        clearListener()
        AppMethodBeat.o(794)
    }

    private fun clearListener() {
        AppMethodBeat.i(817)
        exoPlayerListener?.also { exoPlayer.removeListener(it) }
        exoVideoListener?.also { exoPlayer.removeVideoListener(it) }
        AppMethodBeat.o(817)
    }

    override fun setLooping(looping: Boolean) {
        AppMethodBeat.i(795)
        // With one media item, REPEAT_MODE_ALL replays that item endlessly.
        exoPlayer.repeatMode = if (looping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        AppMethodBeat.o(795)
    }

    override fun setVolume(value: Float) {
        AppMethodBeat.i(801)
        volume = value
        exoPlayer.volume = value
        AppMethodBeat.o(801)
    }

    /**
     * Returns the stored field, not a value read back from the player.
     */
    override fun getVolume(): Float = volume

    override fun getCurrentPosition(): Int {
        AppMethodBeat.i(803)
        // Milliseconds narrowed from Long to Int, and Int covers up to 2,147,483,647 ms (about
        // 24.8 days).
        val currentPosition = exoPlayer.currentPosition.toInt()
        AppMethodBeat.o(803)
        return currentPosition
    }

    override fun getDuration(): Int {
        AppMethodBeat.i(806)
        val rawDuration = exoPlayer.duration
        // Unknown duration is reported as -1, as the platform MediaPlayer does.
        val duration = if (rawDuration == C.TIME_UNSET) -1 else rawDuration.toInt()
        AppMethodBeat.o(806)
        return duration
    }

    override fun seekTo(time: Int) {
        AppMethodBeat.i(809)
        // Time is in milliseconds, widened to the Long that ExoPlayer expects.
        exoPlayer.seekTo(time.toLong())
        AppMethodBeat.o(809)
    }

    override fun getPlayerType(): MediaPlayer.Kernel = MediaPlayer.Kernel.EXO

    override fun setPlayListener(playListener: MediaPlayer.OnPlayListener?) {
        this.playListener = playListener
    }

    override fun getTAG(): String = TAG

    override fun getSize(): Size {
        AppMethodBeat.i(814)
        val size = Size(width, height)
        AppMethodBeat.o(814)
        return size
    }
}
