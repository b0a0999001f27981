/*
 * A dialog that shows a message and lets the user copy it to the clipboard. init wires the click
 * handlers and styles the copy button as an ImageTextView with a copy icon, a button background
 * and a 235dp width converted to pixels. It then loads a banner ad into the layout's ad container.
 * Tapping copy reads tv_message and passes its text to copyToClipboard, while the close icon
 * dismisses the dialog.
 */
package com.yx.encapsulation.wifi.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SizeUtils
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.base.SJWFBaseDialog
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.view.ImageTextView

class ContactDialog(
    private val activity: Activity
) : SJWFBaseDialog(activity) {

    private val contentViewId = R.layout.dialog_alert_copy

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 1.0f
    }

    override fun init() {

        setClickListener()

        findViewById<ImageTextView>(R.id.ll_copy).setDrawableInTxt(
            context, "复制", R.mipmap.ic_copy, R.drawable.wifi_password_input_btn, SizeUtils.dp2px(235f)
        )
        val adContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
        AdUtils.setAdBanner(activity, adContainer)
    }

    private fun setClickListener() {
        // The message is read at tap time rather than during init, so text placed in tv_message
        // after the dialog is built is what gets copied.
        findViewById<ImageTextView>(R.id.ll_copy).click {
            copyToClipboard(context, findViewById<TextView>(R.id.tv_message).text.toString())
        }

        findViewById<ImageView>(R.id.ic_input_close_dialog).click {
            dismiss()
        }
    }

    /**
     * 复制文本到剪贴板
     */
    private fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text) // 第一个参数是标签，第二个参数是要复制的文本
        // This replaces whatever the clipboard held before, and an empty tv_message copies an
        // empty string. The toast confirms the copy either way.
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(window!!) {
            val lp = attributes
            // Unlike the picture dialog, the height wraps the content, so the window takes only
            // the space the layout needs while still drawing under the transparent status bar.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lp
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
            actionBar?.hide()
        }
    }

}
