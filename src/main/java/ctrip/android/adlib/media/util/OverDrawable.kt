/*
 * Draws a text label over a partly transparent color fill, sized in advance to fit the text.
 */
package ctrip.android.adlib.media.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable

internal class OverDrawable(val txt: String, color: Int) : ColorDrawable(color) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 30f
        strokeWidth = 4f
    }
    private val txtBunds = Rect()

    init {
        paint.getTextBounds(txt, 0, txt.length, txtBunds)
        // The size is the text width plus 16 px by twice the text height; draw centers the text
        // within whatever bounds are current.
        bounds = Rect(0, 0, txtBunds.width() + 16, txtBunds.height() * 2)
        // Out of 255, this makes the fill partly see-through.
        alpha = 160
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // These coordinates center the measured text box; y is the text baseline.
        canvas.drawText(
            txt,
            (bounds.width() - txtBunds.width()) / 2f,
            (bounds.height() + txtBunds.height()) / 2f,
            paint
        )
    }
}
