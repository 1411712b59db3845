/*
 * Works out how a video frame maps onto a display area for each ScaleType. measureInternal returns
 * the layout size, and crop cuts a bitmap to the target's aspect ratio, centered. Both compare
 * width-to-height ratios to choose which axis to keep whole.
 */
package ctrip.android.adlib.media.util

import android.graphics.Bitmap
import android.graphics.Rect

import ctrip.android.adlib.media.kernel.model.ScaleType
import ctrip.android.adlib.media.kernel.model.Size

/**
 * Computes the size the video should be laid out at inside the display area for this scale type.
 */
fun ScaleType.measureInternal(videoW: Int, videoH: Int, displayW: Int, displayH: Int): Size {
    // A zero video side gives no usable ratio, so the display size is returned unchanged.
    if (videoW == 0 || videoH == 0) {
        return Size(displayW, displayH)
    }
    val videoRatio = videoW.toFloat() / videoH
    val displayRatio = displayW.toFloat() / displayH
    return when (this) {
        ScaleType.ScaleToFill -> Size(displayW, displayH)
        // The result covers the display and overflows one axis; for example, 1920x1080 video in a
        // 1080x1080 display gives 1920x1080.
        ScaleType.CenterCrop -> if (displayRatio < videoRatio) {
            Size((displayH * videoRatio).toInt(), displayH)
        } else {
            Size(displayW, (displayW / videoRatio).toInt())
        }
        // The result fits inside the display; the same 1920x1080 video in 1080x1080 gives
        // 1080x607.
        ScaleType.CenterFit -> if (displayRatio < videoRatio) {
            Size(displayW, (displayW / videoRatio).toInt())
        } else {
            Size((displayH * videoRatio).toInt(), displayH)
        }
    }
}

/**
 * Center-crops the bitmap to the aspect ratio of [targetBounds]; fit and fill scale types keep it as is.
 */
fun Bitmap.crop(scaleType: ScaleType, targetBounds: Rect): Bitmap {
    // When the size already matches the target, the same bitmap instance is returned with no copy.
    if (this.width == targetBounds.width() && this.height == targetBounds.height()) {
        return this
    }
    val bounds = Rect()
    return when (scaleType) {
        ScaleType.ScaleToFill, ScaleType.CenterFit -> this
        else -> {
            val videoRatio = width.toFloat() / height
            val displayRatio = targetBounds.width().toFloat() / targetBounds.height()
            // A relatively wider display keeps the full width and trims top and bottom equally;
            // otherwise the full height is kept and the sides are trimmed. For example, 1000x500
            // into 100x100 gives cropWidth 500, left 250 and the rect 250..750 by 0..500.
            if (displayRatio >= videoRatio) {
                val cropHeight = (width / displayRatio).toInt()
                val top = (height - cropHeight) / 2
                bounds.set(0, top, width, cropHeight + top)
            } else {
                val cropWidth = (height * displayRatio).toInt()
                val left = (this.width - cropWidth) / 2
                bounds.set(left, 0, left + cropWidth, height)
            }
            Bitmap.createBitmap(this, bounds.left, bounds.top, bounds.width(), bounds.height())
        }
    }
}
