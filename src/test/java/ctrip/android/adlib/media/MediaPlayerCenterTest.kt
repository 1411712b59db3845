/*
 * Exercises the ad video player stack under Robolectric: MediaPlayerCenter hands out players of
 * the kernel set in ADContextHolder's config, reports through OnPlayListener, and pools or
 * releases them; the EXO kernel plays a generated WAV file; AndroidVideoCache resolves urls to
 * files on disk. Player work runs off the test thread, so each step is followed by awaitUntil,
 * which advances the main looper and polls until the expected state or event appears.
 */
package ctrip.android.adlib.media

import android.graphics.SurfaceTexture
import android.os.Looper
import ctrip.android.adlib.media.kernel.cache.AndroidVideoCache
import ctrip.android.adlib.media.kernel.render.SurfaceListener
import ctrip.android.adlib.media.kernel.render.TextureRenderView
import ctrip.android.adlib.media.util.PlayerConfig
import ctrip.android.adlib.util.ADContextHolder
import ctrip.android.adlib.util.AdFileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPlayerCenterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Callback log written by the listener below; awaitUntil prints it when it times out.
     */
    private val events = mutableListOf<String>()
    private val listener = object : MediaPlayer.OnPlayListener {
        override fun onPrepared() { events += "prepared" }
        override fun onError(what: Int, extra: Int, desc: String) { events += "error $what $desc" }
        override fun onCompletion() { events += "completion" }
        override fun onFirstFrame() { events += "firstFrame" }
        override fun onVideoSizeChanged(width: Int, height: Int) { events += "size ${width}x$height" }
    }

    @Before
    fun setUp() {
        // read once, when MediaPlayerCenter is first used
        ADContextHolder.playerConfig = PlayerConfig(MediaPlayer.Kernel.SYSTEM, useCache = true)
        ADContextHolder.context = context
    }

    /** Lets the playback thread and the (fake) clock run until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // Gives up after 30 seconds of wall time; each pass advances the main looper clock by 20
        // ms so posted callbacks run, then sleeps 5 ms to let the player thread progress.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out, events: $events")
    }

    /**
     * Writes the bytes to a file in the app cache directory and returns its path; for the system
     * kernel the content does not matter, since ShadowMediaPlayer plays whatever media info is
     * registered for that path.
     */
    private fun videoFile(name: String, bytes: ByteArray = ByteArray(64)) =
        File(context.cacheDir, name).apply { writeBytes(bytes) }.path

    @Test
    fun playsALocalFileThroughTheSystemKernelAndPoolsThePlayer() {
        val path = videoFile("ad.mp4")
        // Registers a 1000 ms duration for this path; without such an entry setDataSource fails,
        // as the second test shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = MediaPlayerCenter.obtainPlayer(context, needCache = true)
        assertEquals(MediaPlayer.Kernel.SYSTEM, player.getPlayerType())
        player.setPlayListener(listener)
        val renderView = TextureRenderView(context)
        renderView.setSurfaceListener(object : SurfaceListener {
            override fun onSurfacePrepared(surface: android.view.Surface) = player.setSurface(surface)
            override fun onSurfaceDestroyed() = player.setSurface(null)
        })
        // Calling the texture callback directly makes the render view hand its Surface to the
        // player through the listener above.
        renderView.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180)

        player.setDataSource(path)
        player.prepareAsync()
        // start is called before the prepared callback has arrived, yet the player ends up
        // playing, so a start requested while preparing is carried out once prepared.
        player.start()
        awaitUntil { player.isPlaying() }
        assertEquals(listOf("prepared"), events)
        // The player reports volume 0 after starting, so playback starts muted.
        assertEquals(0f, player.getVolume())

        player.pause()
        player.seekTo(400)
        // Both the PAUSED state and the 400 ms position settle asynchronously, so they are awaited
        // together.
        awaitUntil { (player as MediaPlayerExt).getState() == MediaPlayer.State.PAUSED && player.getCurrentPosition() == 400 }
        assertEquals(1000, player.getDuration())
        player.start()
        // Playback resumes from 400 ms and runs to the registered 1000 ms end.
        awaitUntil { "completion" in events }
        // After completion the state reads PAUSED rather than a separate finished state.
        assertEquals(MediaPlayer.State.PAUSED, (player as MediaPlayerExt).getState())

        // pooled: reset to IDLE and handed out again
        MediaPlayerCenter.cacheOrReleasePlayer(player)
        awaitUntil { player.getState() == MediaPlayer.State.IDLE }
        // Asking again with needCache returns the pooled instance, while asking without it yields
        // a different player.
        assertSame(player, MediaPlayerCenter.obtainPlayer(context, needCache = true))
        assertNotSame(player, MediaPlayerCenter.obtainPlayer(context))
        MediaPlayerCenter.releasePlayer(player)
        // releasePlayer ends that instance for good, with the state settling at RELEASED.
        awaitUntil { player.getState() == MediaPlayer.State.RELEASED }
    }

    @Test
    fun reportsASourceThePlayerCannotOpen() {
        val player = MediaPlayerCenter.createPlayer(context)
        player.setPlayListener(listener)
        player.setDataSource(videoFile("unknown.mp4"))
        awaitUntil { events.isNotEmpty() }
        // The error comes without prepareAsync: setDataSource itself reports what -1 with the
        // description shown.
        assertEquals(listOf("error -1 setDataSource error"), events)
        MediaPlayerCenter.releasePlayer(player)
    }

    @Test
    fun exoKernelPlaysAWaveFile() {
        // Built directly rather than through the center, with the context the EXO kernel needs.
        val player = MediaPlayerImpl.Builder().kernel(MediaPlayer.Kernel.EXO).context(context).build()
        assertEquals(MediaPlayer.Kernel.EXO, player.getPlayerType())
        player.setPlayListener(listener)
        // 800 samples at 8000 per second last 800 / 8000 = 0.1 s, the 100 ms duration checked
        // below.
        player.setDataSource(videoFile("ad.wav", wave(8000, 800)))
        player.prepareAsync()
        player.start()
        awaitUntil { "completion" in events }
        assertEquals("prepared", events.first())
        assertEquals(MediaPlayer.Kernel.EXO, player.getPlayerType())
        assertEquals(100, player.getDuration()) // read here, off the player's thread
        player.release()
        // without a context the EXO kernel falls back to the system one
        assertEquals(MediaPlayer.Kernel.SYSTEM, MediaPlayerImpl.Builder().kernel(MediaPlayer.Kernel.EXO).build().getPlayerType())
    }

    @Test
    fun cacheLooksUpLocalThenCachedThenDownloadingFilesBeforeTheProxy() {
        val cache = AndroidVideoCache()
        val url = "https://video.example/ad.mp4"
        val local = videoFile("local.mp4")
        // A path to an existing file comes back unchanged, and so does a url with nothing cached
        // yet.
        assertEquals(local, cache.convertProxyUrl(local))
        assertEquals(url, cache.convertProxyUrl(url))
        val cached = AdFileUtil.videoCacheFile(url)!!.apply { parentFile!!.mkdirs() }
        File(cached.path + ".download").writeBytes(ByteArray(8))
        // While only the .download file exists, the url resolves to that partial file.
        assertEquals(cached.path + ".download", cache.convertProxyUrl(url))
        cached.writeBytes(ByteArray(8))
        // Once the complete cache file exists it takes precedence over the partial one.
        assertEquals(cached.path, cache.convertProxyUrl(url))
    }

    /** A mono 16-bit PCM WAV of [samples] silent samples. */
    private fun wave(rate: Int, samples: Int): ByteArray {
        // Mono 16-bit means 2 bytes per sample, so 800 samples make 1600 data bytes after the
        // 44-byte header.
        val data = samples * 2
        val b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
        // plus the data.
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
        // fmt chunk: 16 bytes long, PCM format 1, one channel, the sample rate, a byte rate of
        // rate * 2, block align 2 and 16 bits per sample.
        b.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(data)
        // The data bytes stay zero from allocate, which is silence.
        return b.array()
    }
}
