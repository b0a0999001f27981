/*
 * Helpers that fill a format template, find where a value landed in the result and color or resize
 * just that range, plus view helpers for visibility, margins and debounced clicks. renderTextColor
 * chains countRenderTextIndex into setSpannerString, while addNumColor does the same lookup inline
 * for a two-argument template. Every function is stateless and works directly on the views passed
 * in.
 */
package com.yx.encapsulation.wifi.ext

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.jljz_wifi.R

/**
 * The whole text gets completeColor first, and the span then overrides color and size on the
 * value's range only; for example, "Earn %s coins" with "50" gives "Earn 50 coins" and a span over
 * indexes 5 to 7.
 */
fun renderTextColor(needRenderText: String, completeCopy: String, textView: TextView, needRenderColor: Int, completeColor: Int, textSize: Int? = 12) {
    textView.setTextColor(completeColor)
    val (result, renderIndexStart, renderIndexEnd) = countRenderTextIndex(needRenderText, completeCopy)
    textView.text = setSpannerString(result, renderIndexStart, renderIndexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE, textSize!!, needRenderColor)
}

/**
 * Returns the formatted text and the range of the first occurrence of goldAmount in it, so if the
 * same characters appear earlier in the template, that earlier spot gets the span instead of the
 * inserted value.
 */
private fun countRenderTextIndex(goldAmount: String, completeCopy: String): Triple<String, Int, Int> {
    val formattedText = String.format(completeCopy, goldAmount)
    val start = formattedText.indexOf(goldAmount)
    val end = start + goldAmount.length
    return Triple(formattedText, start, end)
}


/**
 * 修改字符串指定部分颜色
 *
 * @param text       字符串内容
 * @param startIndex 开始位置
 * @param endIndex   结束位置
 * @param spanInclusive e.g: Spannable.SPAN_INCLUSIVE_INCLUSIVE
 * @param textSize   修改的字符大小
 * @param color      修改的文字颜色
 * @return
 */
fun setSpannerString(text: String, startIndex: Int, endIndex: Int, spanInclusive: Int, textSize: Int? = 8, color: Int? = ColorUtils.getColor(R.color.color333333)): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder(text)
    // The true flag makes textSize count in dip rather than pixels.
    val absoluteSizeSpan = AbsoluteSizeSpan(textSize!!, true)
    spannableStringBuilder.setSpan(ForegroundColorSpan(color!!), startIndex, endIndex, spanInclusive)
    spannableStringBuilder.setSpan(absoluteSizeSpan, startIndex, endIndex, spanInclusive)
    return spannableStringBuilder
}


fun setControlShow(isShow: Boolean, view: View) {
    if (isShow) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

/**
 * Wraps the listener in debouncing so taps repeated inside duration milliseconds run callback
 * once; the cast restores the receiver's own type from the plain View the library passes back.
 */
fun <T : View> T.click(duration: Long = 800L, callback: ((T) -> Unit)) {
    ClickUtils.applySingleDebouncing(this, duration) {
        @Suppress("UNCHECKED_CAST")
        callback(it as T)
    }
}

fun setTitleCardMarginTop(statusBarHeight: Int, view: View) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(0, statusBarHeight, 0, 0)
    view.layoutParams = params
}

fun setViewMarginBottom(view: View, naviHeight: Int) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    // Margins are in pixels, so a naviHeight of 48 gives a bottom margin of 58; the cast requires
    // the parent layout to use margin params.
    params.bottomMargin = naviHeight + 10
    view.layoutParams = params
}


fun addNumColor(context: Context, actualText: String, textView: TextView, userName: String, withdrawAmount: String) {
    val formattedText = String.format(actualText, userName, withdrawAmount)
    // The first match of withdrawAmount is colored, so a userName containing the same characters
    // would take the color instead.
    val start = formattedText.indexOf(withdrawAmount)
    val end = start + withdrawAmount.length
    val colorSecond = ForegroundColorSpan(context.resources.getColor(R.color.color_FE8F54, null))
    val spannable = SpannableStringBuilder(formattedText)
    spannable.setSpan(colorSecond, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    textView.text = spannable
}

fun <T : View> T.click(callback: ((T) -> Unit)) {
    click(800L, callback)
}
