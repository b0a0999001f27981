/*
 * Built by a round view with its XML attributes: the init block reads them once into a
 * GradientDrawable and installs that as the view's background only when there is none yet.
 * setRadius and resetRadius later change only that drawable's corners.
 */
package core.common.module.base.widget.delegate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.melnorex.weather.zq.R

/**
 * Round-view delegate: reads the round attributes (bk_rv_radius, bk_rv_isCircle, bk_rv_forceSquare,
 * bk_rv_backgroundColor) and paints the view's background as a rounded shape.
 */
class RoundViewDelegate(view: View, context: Context, attrs: AttributeSet?) {
    var isCircle: Boolean
    var forceSquare: Boolean
    private val radius: Int
    private val shape = GradientDrawable()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BKRoundView)
        radius = a.getDimensionPixelSize(R.styleable.BKRoundView_bk_rv_radius, 0)
        isCircle = a.getBoolean(R.styleable.BKRoundView_bk_rv_isCircle, false)
        forceSquare = a.getBoolean(R.styleable.BKRoundView_bk_rv_forceSquare, false)
        shape.setColor(a.getColor(R.styleable.BKRoundView_bk_rv_backgroundColor, Color.TRANSPARENT))
        a.recycle()
        shape.cornerRadius = radius.toFloat()
        // A background already set keeps its place, and the color and radius then show nowhere.
        if (view.background == null) view.background = shape
    }

    fun setRadius(radius: Int) {
        shape.cornerRadius = radius.toFloat()
    }

    /**
     * Returns to the XML radius, which is 0 px when the attribute is missing.
     */
    fun resetRadius() = setRadius(radius)
}
