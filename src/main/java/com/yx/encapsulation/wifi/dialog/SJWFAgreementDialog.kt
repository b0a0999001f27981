/*
 * Shows a full-width agreement prompt whose text links to the user agreement and privacy policy
 * pages, and whose two buttons report back through AgreementCallBack. showAgreementDialog stores
 * the callback and the owner activity before show(). onCreate then sets up the window and wires
 * the views in initView. Agree calls onAgree and dismisses the dialog, while cancel only calls
 * onDelay and leaves it open. Back finishes the owner activity instead of closing the dialog.
 */
package com.yx.encapsulation.wifi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.web.SJWFH5Helper

class SJWFAgreementDialog : Dialog {
    /**
     * This has to be set before either button is tapped, because both click handlers unwrap it
     * with !!.
     */
    private var mCallBack: AgreementCallBack? = null

    interface AgreementCallBack {
        fun onDelay()
        fun onAgree()
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, theme: Int) : super(context, theme) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sjwf_app_splash_dialog_agreement)
        // Outside taps are ignored, and onKeyDown swallows back, so within this class only the
        // agree button dismisses the dialog.
        setCanceledOnTouchOutside(false)
        val window = window!!
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        window.setBackgroundDrawable(colorDrawable)
        //设置dialog的宽为屏幕宽度，高度自适应
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        initView()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // A highlight color of 0 is fully transparent, which removes the tint a tapped
        // ClickableSpan would otherwise leave behind.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = 0
        SpanUtils.with(findViewById(R.id.tv_agreement))
            .append("尊敬的用户，感谢您使用" + context.resources.getString(R.string.app_name) + "，在使用前请您务必审阅")
            .append("《用户协议》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    // This overrides the link paint so the span keeps the same color and loses the
                    // default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = false
                    }
                }
            )
            .append("和").append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = false
                    }
                }
            )
            .append("内的所有条款，我们会在协议允许的范围内合理安全地使用您的信息。")
            .create()
        // Cancel only notifies the callback; the dialog stays on screen.
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            mCallBack!!.onDelay()
        }
        findViewById<TextView>(R.id.tv_agree)!!.setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * Returning true consumes every key, not only back. For back it finishes ownerActivity, which
     * is null unless it was set, for example by showAgreementDialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ownerActivity != null) ownerActivity!!.finish()
        }
        return true
    }

    companion object {
        /**
         * 展示确认用户协议的弹窗
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            // With a null activity nothing is shown and the callback is never stored.
            val agreementDialog = if (activity != null) SJWFAgreementDialog(activity) else null
            if (agreementDialog != null) {
                agreementDialog.setCallBack(callBack)
                agreementDialog.setOwnerActivity(activity!!)
                agreementDialog.show()
            }
        }
    }

    /**
     * Both pages open through SJWFH5Helper.showWeb with a page key, a title and the same final
     * argument 1.
     */
    object Helper {
        /**
         * 展示用户协议
         */
        fun showAgreement(context: Context) {
            SJWFH5Helper.showWeb(context, "user_agreement", "用户服务协议",1)
        }

        /**
         * 展示隐私协议
         */
        fun showPrivacy(context: Context) {
            SJWFH5Helper.showWeb(context, "privacy_agreement", "隐私协议",1)
        }
    }
}
