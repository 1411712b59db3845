package ctrip.android.adlib.lottie

import android.content.Context

/** A Lottie animation view that the host creates through its [ILottieViewFactory]. */
interface ILottieView {
    fun setAnimationFromUrl(url: String)
    fun setAnimation(name: String)
    fun setRepeatCount(count: Int)
    fun setFailListener(failListener: LottieRequest.FailListener?)
    fun addAnimatorListener(animatorListener: LottieRequest.AnimatorListener)
    fun playAnimation()
}

interface ILottieViewFactory {
    fun create(context: Context): ILottieView?
}
