/*
 * Holds player settings, each with a default: kernel choice, caching and label display.
 */
package ctrip.android.adlib.media.util

import ctrip.android.adlib.media.MediaPlayer

data class PlayerConfig(
    val kernel: MediaPlayer.Kernel = MediaPlayer.Kernel.SYSTEM, val useCache: Boolean = false, val showLabel: Boolean = true
)
