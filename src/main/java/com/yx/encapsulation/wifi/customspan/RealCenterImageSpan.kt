/*
 * Only draw is overridden, so the span keeps ImageSpan's size; draw shifts the canvas, draws the
 * drawable at its own bounds and restores the canvas.
 */
package com.yx.encapsulation.wifi.customspan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/** An image span drawn centred on the text line rather than on its baseline. */
class RealCenterImageSpan(context: Context?, @DrawableRes resourceId: Int) : ImageSpan(context!!, resourceId) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // ascent is negative: y = 100, ascent = -30, descent = 8 and a 20 px image give 100 - 11 -
        // 10 = 79, so the image's middle meets the glyphs' middle at 89.
        val transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - image.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
