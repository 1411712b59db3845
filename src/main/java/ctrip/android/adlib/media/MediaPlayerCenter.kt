/*
 * Singleton that hands out and takes back ad video players. New players are built through
 * MediaPlayerImpl.Builder with the kernel from playerConfig. When caching is enabled and the
 * caller asks for it, a player is taken from a pool of at most two idle players instead. Returned
 * players are pooled or released through cacheOrReleasePlayer. alivePlayerCount rises when a
 * player is created or taken from the pool, and falls when one is pooled or released. The pool is
 * a plain ArrayList and every entry point is marked @UiThread, so calls are meant to stay on the
 * main thread.
 */
package ctrip.android.adlib.media

import android.content.Context
import androidx.annotation.UiThread
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.android.adlib.media.util.Logger
import ctrip.android.adlib.media.util.PlayerConfig
import ctrip.android.adlib.util.ADContextHolder
import ctrip.android.adlib.util.AdLogUtil

object MediaPlayerCenter : Logger {
    private const val TAG = "MediaPlayerCenter"
    override fun getTAG(): String = TAG

    private const val IDLE_PLAYER_MAX = 2
    /**
     * Evaluated once when the object initialises, so a later reassignment of
     * ADContextHolder.playerConfig is not seen here; a null value falls back to a default
     * PlayerConfig.
     */
    val playerConfig = ADContextHolder.playerConfig ?: PlayerConfig()
    private val idlePlayerPools = ArrayList<MediaPlayer>()

    /**
     * Counts only players currently out with callers; idle pooled players are not included.
     */
    private var alivePlayerCount = 0

    @UiThread
    private fun cachePlayer(player: MediaPlayer): Boolean {
        AppMethodBeat.i(528)
        if (!useCache) {
            AppMethodBeat.o(528)
            return false
        }
        if (idlePlayerPools.size >= IDLE_PLAYER_MAX) {
            AppMethodBeat.o(528)
            return false
        }
        if (player !is MediaPlayerExt) {
            AppMethodBeat.o(528)
            return false
        }
        if (player.getState() == MediaPlayer.State.RELEASED) {
            AppMethodBeat.o(528)
            return false
        }

        player.resetAndClearSurface()
        idlePlayerPools.add(player)
        // A pooled player stops counting as alive; obtainPlayer increments the count again when it
        // hands the player back out.
        alivePlayerCount--
        AdLogUtil.i(TAG, "cache player:${player.hashCode()}, count:${idlePlayerPools.size}")
        AppMethodBeat.o(528)
        return true
    }

    /**
     * Read from playerConfig on every access rather than stored.
     */
    private val useCache: Boolean
        get() {
            AppMethodBeat.i(531)
            val useCache = playerConfig.useCache
            AppMethodBeat.o(531)
            return useCache
        }

    @UiThread
    fun cacheOrReleasePlayer(player: MediaPlayer) {
        AppMethodBeat.i(526)
        if (cachePlayer(player)) {
            AppMethodBeat.o(526)
            return
        }
        releasePlayer(player)
        AppMethodBeat.o(526)
    }

    @UiThread
    fun createPlayer(context: Context): MediaPlayer {
        AppMethodBeat.i(522)
        val player = MediaPlayerImpl.Builder()
            .kernel(playerConfig.kernel)
            .context(context.applicationContext)
            .build()
        alivePlayerCount++
        AdLogUtil.i(TAG, "create player:${player.hashCode()}, count:${alivePlayerCount}")
        AppMethodBeat.o(522)
        return player
    }

    @UiThread
    fun obtainPlayer(context: Context, needCache: Boolean = false): MediaPlayer {
        AppMethodBeat.i(520)

        // The pool is used only when both the config and the caller allow it, and the first entry
        // is taken. With the default needCache=false a fresh player is always built.
        val cachedPlayer = if (useCache && needCache) idlePlayerPools.getOrNull(0) else null

        if (cachedPlayer != null) {
            idlePlayerPools.remove(cachedPlayer)
            alivePlayerCount++
            AdLogUtil.i(TAG, "obtain cache player:${cachedPlayer.hashCode()}, count:${alivePlayerCount}")
            AppMethodBeat.o(520)
            return cachedPlayer
        }

        val player = createPlayer(context)
        AppMethodBeat.o(520)
        return player
    }

    @UiThread
    fun releasePlayer(player: MediaPlayer) {
        AppMethodBeat.i(524)
        player.release()
        alivePlayerCount--
        AdLogUtil.i(TAG, "release player:${player.hashCode()}, count:${alivePlayerCount}")
        AppMethodBeat.o(524)
    }

}
