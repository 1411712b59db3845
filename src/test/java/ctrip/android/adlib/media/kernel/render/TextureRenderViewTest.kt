/*
 * Checks how TextureRenderView sizes itself for a video under each ScaleType, and how the crop
 * extension cuts a cover bitmap to a target aspect ratio.
 */
package ctrip.android.adlib.media.kernel.render

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View.MeasureSpec
import ctrip.android.adlib.media.kernel.model.ScaleType
import ctrip.android.adlib.media.util.crop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextureRenderViewTest {
    private val view = TextureRenderView(RuntimeEnvironment.getApplication())

    private fun measured(scaleType: ScaleType): String {
        view.setScaleType(scaleType)
        // Both dimensions are fixed at exactly 1080, so only the scale type and the video size
        // decide the measured size.
        val spec = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        return "${view.measuredWidth}x${view.measuredHeight}"
    }

    @Test
    fun scaleTypesMeasureTheVideoIntoTheView() {
        // no video size yet: fill the view, and no screenshot
        assertEquals("1080x1080", measured(ScaleType.CenterFit))
        assertNull(view.getScreenShot())
        view.videoSizeChange(1920, 1080)
        // CenterCrop scales 1920x1080 until it covers 1080x1080: the 1080 height gives scale 1,
        // leaving 1920 wide.
        assertEquals("1920x1080", measured(ScaleType.CenterCrop))
        // CenterFit fits the width: 1080 * 1080 / 1920 = 607.5, truncated to 607.
        assertEquals("1080x607", measured(ScaleType.CenterFit))
        // ScaleToFill ignores the video's aspect ratio and takes the view's size.
        assertEquals("1080x1080", measured(ScaleType.ScaleToFill))
        // the texture is not available before it is attached to a window
        assertNull(view.getScreenShot())
        assertSame(view, view.getView())
    }

    @Test
    fun coverBitmapIsCenterCroppedToTheTargetRatio() {
        val cover = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        // A 2:1 target on a square cover keeps the full width and half the height.
        val wide = cover.crop(ScaleType.CenterCrop, Rect(0, 0, 200, 100))
        assertEquals("1000x500", "${wide.width}x${wide.height}")
        val tall = cover.crop(ScaleType.CenterCrop, Rect(0, 0, 100, 200))
        assertEquals("500x1000", "${tall.width}x${tall.height}")
        // CenterFit, and a target with the cover's own ratio, return the very same bitmap rather
        // than a copy.
        assertSame(cover, cover.crop(ScaleType.CenterFit, Rect(0, 0, 200, 100)))
        assertSame(cover, cover.crop(ScaleType.CenterCrop, Rect(0, 0, 1000, 1000)))
    }
}
