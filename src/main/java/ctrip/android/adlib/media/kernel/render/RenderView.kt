package ctrip.android.adlib.media.kernel.render

import android.graphics.Bitmap
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import ctrip.android.adlib.media.kernel.model.ScaleType

/**
 * The surface an ad player draws into, sized by scale type and video size.
 */
interface RenderView {
    fun detchFromParent(parentView: ViewGroup)
    fun getScreenShot(): Bitmap?
    fun getView(): View
    fun videoSizeChange(videoWidth: Int, videoHeight: Int)
    fun release()
    fun setScaleType(scaleType: ScaleType)
    fun setSurfaceListener(surfaceListener: SurfaceListener)
}

interface SurfaceListener {
    fun onSurfacePrepared(surface: Surface)
    fun onSurfaceDestroyed()
}
