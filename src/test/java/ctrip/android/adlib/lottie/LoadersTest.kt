/*
 * Checks the Lottie loading helpers: newLottieView builds a view through the host factory kept in
 * ADContextHolder, and load passes the source, repeat count and listeners to that view and then
 * plays it.
 */
package ctrip.android.adlib.lottie

import android.content.Context
import ctrip.android.adlib.util.ADContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadersTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The host's Lottie view, recording what the loader asks of it. */
    private class HostLottieView : ILottieView {
        val calls = mutableListOf<String>()
        var fail: LottieRequest.FailListener? = null
        var animator: LottieRequest.AnimatorListener? = null
        override fun setAnimationFromUrl(url: String) { calls += "url $url" }
        override fun setAnimation(name: String) { calls += "name $name" }
        override fun setRepeatCount(count: Int) { calls += "repeat $count" }
        override fun setFailListener(failListener: LottieRequest.FailListener?) { fail = failListener }
        override fun addAnimatorListener(animatorListener: LottieRequest.AnimatorListener) { animator = animatorListener }
        override fun playAnimation() { calls += "play" }
    }

    @Test
    fun loadsThroughTheHostFactoryWithRepeatCountAndListeners() {
        // With no factory installed, newLottieView returns null.
        ADContextHolder.lottieViewfactory = null
        assertNull(context.newLottieView())
        ADContextHolder.lottieViewfactory = object : ILottieViewFactory {
            override fun create(context: Context): ILottieView = HostLottieView()
        }

        val view = context.newLottieView() as HostLottieView
        val ended = mutableListOf<String>()
        val failed = object : LottieRequest.FailListener {
            override fun onFail(t: Throwable) {}
        }
        // The trailing block configures the request; the host view records calls in order, so the
        // expected list also fixes url before repeat count before play.
        view.load("https://cdn.example/splash.json") {
            repeatCount(2)
            failListener(failed)
            // Only onEnd is given, so the start callback fired below must be accepted without
            // effect and only the end callback appends.
            animatorListener(onEnd = { ended += "end" })
        }
        assertEquals(listOf("url https://cdn.example/splash.json", "repeat 2", "play"), view.calls)
        assertEquals(failed, view.fail)
        view.animator!!.onAnimationStart()
        view.animator!!.onAnimationEnd()
        assertEquals(listOf("end"), ended)

        val plain = context.newLottieView() as HostLottieView
        // A plain file name goes to setAnimation rather than setAnimationFromUrl, and without a
        // block the repeat count is -1 and no animator listener is added.
        plain.load("splash.json")
        assertEquals(listOf("name splash.json", "repeat -1", "play"), plain.calls)
        assertNull(plain.animator)
    }
}
