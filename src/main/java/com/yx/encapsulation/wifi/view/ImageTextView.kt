/*
 * Compound view that inflates its own layout and shows, in one TextView, an inline image followed
 * by a space and a label over a chosen background. The constructor fills it with a default label,
 * image and background. Any later setDrawableInTxt call replaces all three, along with the width
 * and text color.
 */
package com.yx.encapsulation.wifi.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.customspan.RealCenterImageSpan

// 用于改变textView的外观
class ImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context,R.layout.custom_image_text_view,this)
        setDrawableInTxt(context,"微信支付",R.mipmap.ic_withdraw_by_wx,R.drawable.bg_withdraw_by_wx)
    }

     fun setDrawableInTxt(context: Context?, str: String?, image: Int, background: Int, width: Int? = null,
                          @ColorRes strColor : Int? = R.color.white) {
        // The placeholder characters only carry the image span, which covers all of them.
        val spannableString = SpannableString("logo")
        val span = RealCenterImageSpan(context, image)
        spannableString.setSpan(span, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_custom_textView)?.let { textView ->
            textView.post {
                val layoutParams = textView.layoutParams
                layoutParams.width = width ?: textView.width
                textView.layoutParams = layoutParams
                // The text is cleared first so that repeated calls replace the content instead of
                // adding to it.
                textView.text = ""
                textView.setTextColor(textView.resources.getColor(strColor!!,null))
                textView.append(spannableString)
                textView.append(" $str")
                textView.background = ContextCompat.getDrawable(context!!, background)
            }
        }
    }
}
