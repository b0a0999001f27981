/*
 * Builds agreement prompts and formatted amounts from string resources. initTextProtocol assembles
 * one line from four segments, two of which are colored clickable links that open the user
 * agreement or the privacy dialog; the remaining functions fill format templates with one or two
 * values.
 */
package com.yx.encapsulation.wifi.ext

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.SJWFAgreementDialog

fun String.stringFormat(amount: String): String {
    return String.format(this, amount)
}

fun initTextProtocol(context: Context, textView: TextView? = null) {
    // SpanUtils applies each setForegroundColor and setClickSpan to the segment appended just
    // before it, and create() puts the finished text on textView.
    SpanUtils.with(textView!!)
            .append(context.resources.getString(R.string.read_protocol) )
            .append(context.resources.getString(R.string.user_protocol))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_FE8F54))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SJWFAgreementDialog.Helper.showAgreement(context)
                }

                // Leaves the default link styling (underline, link color) off
                override fun updateDrawState(ds: TextPaint) {}
            })
            .append("和")
            .append(context.resources.getString(R.string.privacy_protocol))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_FE8F54))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SJWFAgreementDialog.Helper.showPrivacy(context)
                }

                override fun updateDrawState(ds: TextPaint) {}
            })
            .create()
}

fun setAboutRMB(context: Context, rmb: String, textView: TextView) {
    val formatString = context.resources.getString(R.string.about_rmb)
    // about_rmb is used as a one-argument template, so its single placeholder receives rmb.
    textView.text = formatString.stringFormat(rmb)
}


/**
 * Resource formatting fills the template's first two placeholders in order.
 */
fun Context.getFormatString(stringID: Int, first: String, second: String): String {
    return this.resources.getString(stringID, first, second)
}
