/*
 * Rounds a ConstraintLayout by handing corner drawing to a RoundViewDelegate built in init from
 * the view's XML attributes. Each layout pass then updates the delegate's radius. Measuring can
 * widen the view into a square when the delegate asks for it.
 */
package com.melnorex.weather.zq.view.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import core.common.module.base.widget.delegate.RoundViewDelegate

class BKRoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate: RoundViewDelegate
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Circle mode uses half of the height as the corner radius
        if (delegate.isCircle) {
            // Integer division rounds down, so a height of 41 gives a radius of 20.
            delegate.setRadius(height/2)
        } else {
            delegate.resetRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square mode measures both sides with the larger of the current width and height
        if (delegate.forceSquare && width > 0 && height > 0) {
            // For example, 100 wide by 60 high measures both sides at exactly 100.
            val size:Int = if (width < height) height else width
            val newMS:Int = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(newMS, newMS)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    init {
        delegate = RoundViewDelegate(this, context, attrs)
    }
}
