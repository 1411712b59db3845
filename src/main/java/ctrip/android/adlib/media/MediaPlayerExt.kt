package ctrip.android.adlib.media

/**
 * What a pooled player offers beyond MediaPlayer: its state, and a reset that also drops the surface.
 */
interface MediaPlayerExt {
    fun getState(): MediaPlayer.State
    fun resetAndClearSurface()
}
