/*
 * Shows video frames in a TextureView and passes a drawing Surface to a SurfaceListener. The view
 * registers itself as its own SurfaceTextureListener. When the texture becomes available, it wraps
 * the texture in a Surface, hands it to the listener and holds it until the texture is destroyed
 * or release is called. videoSizeChange and setScaleType store the values that onMeasure passes to
 * measureInternal, and both request a new layout. Frame capture returns null until the texture is
 * available and, for screenshots, until a video size is known.
 */
package ctrip.android.adlib.media.kernel.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.tencent.matrix.trace.core.AppMethodBeat

import ctrip.android.adlib.media.kernel.model.ScaleType
import ctrip.android.adlib.media.util.measureInternal

class TextureRenderView : TextureView, RenderView, TextureView.SurfaceTextureListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors delegate here, so every instance registers itself for surface
     * callbacks.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(922)
        setSurfaceTextureListener(this)
        AppMethodBeat.o(922)
    }

    private var mScaleType = ScaleType.CenterCrop

    private var mSurface: Surface? = null

    private var videoWidth = 0
    private var videoHeight = 0

    private var surfaceListener: SurfaceListener? = null

    /**
     * runCatching swallows any exception that removeView throws, so detaching never propagates an
     * error.
     */
    override fun detchFromParent(parentView: ViewGroup) {
        AppMethodBeat.i(930)
        runCatching {
            parentView.removeView(this)
        }
        AppMethodBeat.o(930)
    }

    /**
     * This calls the TextureView overload that draws the current frame into the supplied RGB_565
     * bitmap, and it returns null when the size is not positive or the texture is not yet
     * available.
     */
    override fun getBitmap(width: Int, height: Int): Bitmap? {
        AppMethodBeat.i(948)
        return if (isAvailable && width > 0 && height > 0) {
            getBitmap(
                Bitmap.createBitmap(
                    resources.displayMetrics,
                    width,
                    height,
                    Bitmap.Config.RGB_565
                )
            ).also {
                AppMethodBeat.o(948)
            }
        } else {
            AppMethodBeat.o(948)
            null
        }
    }

    // Captures at video resolution when it is smaller than the view, otherwise at view size
    override fun getScreenShot(): Bitmap? {
        // Example: a 640x360 video (230,400 pixels) in a 1080x1920 view (2,073,600 pixels) is
        // captured at 640x360. Before videoSizeChange runs, both dimensions are 0 and the result
        // is null.
        AppMethodBeat.i(952)
        return if (videoWidth == 0 || videoHeight == 0) {
            AppMethodBeat.o(952)
            null
        } else if (videoWidth * videoHeight < width * height) {
            getBitmap(videoWidth, videoHeight).also {
                AppMethodBeat.o(952)
            }
        } else {
            getBitmap().also {
                AppMethodBeat.o(952)
            }
        }
    }

    override fun getView(): View = this

    /**
     * The spec sizes are taken whatever the measure mode is, and the scale type decides the final
     * size from the video and view dimensions.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(939)
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        val size = mScaleType.measureInternal(videoWidth, videoHeight, viewWidth, viewHeight)
        setMeasuredDimension(size.width, size.height)
        AppMethodBeat.o(939)
    }

    /**
     * Any earlier Surface is released first so it is not leaked. The listener receives the new one
     * before it is stored.
     */
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        AppMethodBeat.i(954)
        mSurface?.release()
        val targetSurface = Surface(texture)
        surfaceListener?.onSurfacePrepared(targetSurface)
        mSurface = targetSurface
        AppMethodBeat.o(954)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        AppMethodBeat.i(956)
        AppMethodBeat.o(956)
    }

    /**
     * The Surface is released and cleared before the listener hears about it, so mSurface is never
     * stale when the listener reacts.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        AppMethodBeat.i(958)
        mSurface?.release()
        mSurface = null
        surfaceListener?.onSurfaceDestroyed()
        AppMethodBeat.o(958)
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        AppMethodBeat.i(960)
        AppMethodBeat.o(960)
    }

    /**
     * requestLayout makes onMeasure run again with the new video dimensions.
     */
    override fun videoSizeChange(videoWidth: Int, videoHeight: Int) {
        AppMethodBeat.i(942)
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        requestLayout()
        AppMethodBeat.o(942)
    }

    /**
     * Unlike onSurfaceTextureDestroyed, this does not notify the listener or touch the
     * SurfaceTexture.
     */
    override fun release() {
        AppMethodBeat.i(944)
        mSurface?.release()
        mSurface = null
        AppMethodBeat.o(944)
    }

    /**
     * Returning early skips a layout pass when the scale type is unchanged.
     */
    override fun setScaleType(scaleType: ScaleType) {
        AppMethodBeat.i(935)
        if (mScaleType == scaleType) {
            AppMethodBeat.o(935)
            return
        }
        mScaleType = scaleType
        requestLayout()
        AppMethodBeat.o(935)
    }

    /**
     * Only one listener is kept. Surfaces are delivered in onSurfaceTextureAvailable, so this
     * listener receives only those created after this call.
     */
    override fun setSurfaceListener(surfaceListener: SurfaceListener) {
        AppMethodBeat.i(932)
        this.surfaceListener = surfaceListener
        AppMethodBeat.o(932)
    }
}
