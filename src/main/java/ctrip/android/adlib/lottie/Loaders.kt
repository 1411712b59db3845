/*
 * Applies a LottieRequest built from a string to an ILottieView and starts playback; new views
 * come from the factory in ADContextHolder.
 */
package ctrip.android.adlib.lottie

import android.content.Context
import ctrip.android.adlib.util.ADContextHolder

fun ILottieView.load(data: String, builder: LottieRequest.Build.() -> Unit = { }) {
    // The builder block runs after data(), so it can replace the string passed in.
    val request = LottieRequest.Build().data(data).apply(builder).build()
    if (request.data.startsWith("http")) setAnimationFromUrl(request.data)
    else setAnimation(request.data)
    setRepeatCount(request.repeatCount)
    setFailListener(request.failListener)
    request.animatorListener?.also { addAnimatorListener(it) }
    playAnimation()
}

/**
 * 扩展函数，通过ADContextHolder中的工厂创建LottieView，未设置工厂时返回null
 */
fun Context.newLottieView(): ILottieView? {
    return ADContextHolder.lottieViewfactory?.create(this)
}
