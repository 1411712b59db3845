package ctrip.android.adlib.util

import android.content.Context
import ctrip.android.adlib.ext.ExtOptions
import ctrip.android.adlib.lottie.ILottieViewFactory
import ctrip.android.adlib.media.util.PlayerConfig

/**
 * What the host hands the ad library at start-up. Set playerConfig before the first player is made.
 */
object ADContextHolder {
    var context: Context? = null
    var extOptions: ExtOptions = ExtOptions()
    var lottieViewfactory: ILottieViewFactory? = null
    var playerConfig: PlayerConfig? = null
}
