/*
 * Compound view that inflates award_progress_base into itself, fills three gold labels with fixed
 * amounts and passes progress on to its XProgressView.
 */
package com.lanronex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronex.R

class XAwardProgressView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context!!,attributeSet,defStyleAttr) {

    init {
        inflate(context, R.layout.award_progress_base,this)
        // Runs after inflation, since the TextViews it looks up by id exist only once the layout
        // is attached.
        renderMostText()
    }

    fun setProgress(progress: Float) {
        findViewById<XProgressView>(R.id.progressView).animatePercent(progress, true)
    }

    private fun renderMostText() {
        // Each label is the my_total_gold string with one amount substituted: 3333, 6666 and
        // 19999.
        findViewById<TextView>(R.id.tv_second_most_gold).text =
            String.format(context.resources.getString(R.string.my_total_gold), "${3333}")
        findViewById<TextView>(R.id.tv_four_most_gold).text =
            String.format(context.resources.getString(R.string.my_total_gold), "${6666}")
        findViewById<TextView>(R.id.tv_seven_most_gold).text =
            String.format(context.resources.getString(R.string.my_total_gold), "${19999}")
    }
}
