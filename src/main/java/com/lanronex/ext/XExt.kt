/*
 * Small view and text helpers: click listeners that pass back the typed view, format-and-colour
 * helpers that all go through colorPart, a top-margin setter and the app theme id.
 */
package com.lanronex.ext

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanronex.R

/**
 * The listener captures the receiver, so block gets it typed as T rather than as View.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

/**
 * format must hold one %s.
 */
fun stringFormat(format: String, arg: String): String = String.format(format, arg)

/**
 * Fills text (one %s) with amount and colours the amount.
 */
fun setSpannerStringColor(context: Context, amount: String, text: String): CharSequence =
    colorPart(context, String.format(text, amount), amount, 1f)

fun Activity.priceTitleSpan(before: String, num: String, after: String): SpannableStringBuilder =
    priceTitleSpan(this, before, num, after)

/**
 * before + num + after, the number coloured and enlarged.
 */
fun priceTitleSpan(context: Context, before: String, num: String, after: String): SpannableStringBuilder =
    colorPart(context, before + num + after, num, 1.4f)

/**
 * before + key + after, the key coloured.
 */
fun alertTitleSpan(context: Context, before: String, key: String, after: String): SpannableStringBuilder =
    colorPart(context, before + key + after, key, 1f)

/**
 * Styles only the first occurrence of part, and if part is absent the plain text comes back. For
 * "赚0.3元" with part "0.3", start is 1 and end is 4.
 */
private fun colorPart(context: Context, text: String, part: String, size: Float): SpannableStringBuilder {
    val start = text.indexOf(part)
    val builder = SpannableStringBuilder(text)
    if (start < 0) return builder
    val end = start + part.length
    // Both ends are inclusive, so text later inserted at either edge takes the same colour and
    // size.
    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF2532)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    builder.setSpan(RelativeSizeSpan(size), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return builder
}

/**
 * Fills format (two %s: name, amount) and colours the amount.
 */
fun Context.addNumColor(format: String, textView: TextView, userName: String, amount: String) {
    textView.text = colorPart(this, String.format(format, userName, amount), amount, 1f)
}

/**
 * Throws ClassCastException unless the parent gives MarginLayoutParams, and the left, right and
 * bottom margins are reset to 0.
 */
fun setTitleCardMarginTop(statusBarHeight: Int, view: View) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(0, statusBarHeight, 0, 0)
    // Assigning the params back makes the view lay out again with the new margin.
    view.layoutParams = params
}

fun getAppTheme(): Int = R.style.AppTheme
