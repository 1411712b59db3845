/*
 * Describes one Lottie playback: what to load, how often to repeat, and optional failure and
 * animation callbacks. The private constructor means instances come only from Build, whose chained
 * setters each store one value and return the builder; build() then copies them into the immutable
 * data class.
 */
package ctrip.android.adlib.lottie

data class LottieRequest private constructor(
        val data: String,
        val repeatCount: Int,
        val failListener: FailListener?,
        val animatorListener: AnimatorListener?
) {
    interface FailListener{
        fun onFail(t:Throwable)
    }

    interface AnimatorListener{
        fun onAnimationEnd()
        fun onAnimationStart()
        fun onRepeat()
    }

    class Build {
        private var data: String? = null
        // -1 repeats the animation endlessly
        private var repeatCount = -1
        private var failListener: FailListener? = null
        private var animatorListener: AnimatorListener? = null

        fun data(data: String?): Build {
            this.data = data
            return this
        }

        fun repeatCount(repeatCount: Int): Build {
            this.repeatCount = repeatCount
            return this
        }

        fun failListener(failListener: FailListener?): Build {
            this.failListener = failListener
            return this
        }

        /**
         * Wraps three lambdas, each a no-op by default, in an AnimatorListener so callers can pass
         * only the callbacks they need.
         */
        fun animatorListener(
                onStart: () -> Unit = { },
                onEnd: () -> Unit = { },
                onRepeat: () -> Unit = { }
        ): Build = animatorListener(object : AnimatorListener {
            override fun onAnimationStart() = onStart()
            override fun onAnimationEnd() = onEnd()
            override fun onRepeat() = onRepeat()
        })

        fun animatorListener(animatorListener: AnimatorListener): Build {
            this.animatorListener = animatorListener
            return this
        }

        /**
         * A null or never-set data becomes an empty string; repeatCount stays -1 unless set.
         */
        fun build(): LottieRequest {
            return LottieRequest(
                    data ?: "",repeatCount, failListener, animatorListener
            )
        }
    }
}
