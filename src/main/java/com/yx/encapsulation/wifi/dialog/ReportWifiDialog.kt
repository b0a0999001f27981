/*
 * Builds and shows a full-screen dialog that either reports a Wi-Fi name or asks the user to agree
 * to a protocol, with two buttons and an ad banner. Both companion builders reset the stored
 * agreement to false and call show(). They then fill in the title, the mode, the buttons and the
 * banner through the instance setters, so those setters look up views only after the dialog has
 * been created. setReadShow and setReport switch between the report block and the agreement row,
 * and setChoose flips the stored agreement flag on each tap of the check image. Button taps only
 * go to the caller's listener, with index 0 or 1.
 */
package com.yx.encapsulation.wifi.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.obroren.config.SJWFAgreeConfig
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.base.SJWFBaseDialog
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.initTextProtocol
import com.yx.encapsulation.wifi.utils.AdUtils

import org.jetbrains.anko.textColor

/**
 * wifiName defaults to null, and both companion builders construct the dialog without it, so the
 * name that init writes is null until setReport replaces it.
 */
class ReportWifiDialog(
    private val activity: Activity,
    private val wifiName : String? = null,) : SJWFBaseDialog(activity) {
    private val contentViewId = R.layout.dialog_wifi_report


    companion object {
        fun showAgreeDialog(
            activity: Activity,
            title: String,
            isShowGuide: Boolean? = false,
            leftBtnDrawable: Drawable? = null,
            leftBtnText: String? = null,
            rightBtnDrawable: Drawable? = null,
            rightBtnText: String? = null,
            dialogClickListener: DialogInterface.OnClickListener? = null
        ) {
            val dialog = ReportWifiDialog(activity )
            // Resetting the flag before showing means the first tap in setChoose reads false,
            // stores true and shows the checked image.
            SJWFAgreeConfig.saveAgreement(false)
            dialog.show()
            dialog.setTitle(title)
            // isShowGuide is unwrapped with !!, so an explicit null throws. true shows the note
            // and the protocol row and hides the report block; false does the reverse.
            dialog.setReadShow(isShowGuide!!)

            // A null button drawable or text leaves that button without a background or text.
            dialog.setButton(
                dialog, dialogClickListener,leftBtnDrawable,leftBtnText,rightBtnDrawable,rightBtnText
            )
            // init also loads a banner into this same flAd container.
            val flAd = dialog.findViewById<FrameLayout>(R.id.flAd)
            AdUtils.setAdBanner(activity, flAd)
        }

        fun showReport(
            activity: Activity,
            title: String,
            wifiName: String,
            leftBtnDrawable: Drawable? = null,
            leftBtnText: String? = null,
            rightBtnDrawable: Drawable? = null,
            rightBtnText: String? = null,
            @ColorInt rightBtnTextColor: Int?,
            dialogClickListener: DialogInterface.OnClickListener? = null
        ) {
            val dialog = ReportWifiDialog(activity )
            SJWFAgreeConfig.saveAgreement(false)
            dialog.show()
            dialog.setTitle(title)
            dialog.setReport(wifiName)
            // This runs after setReport. With false it leaves ll_report visible and the annotation
            // hidden, and it also hides the protocol row.
            dialog.setReadShow(false)
            // rightBtnTextColor has no default in this builder, so a null argument reaches the !!
            // in setButton and throws.
            dialog.setButton(
                dialog, dialogClickListener,leftBtnDrawable,leftBtnText,rightBtnDrawable,rightBtnText,
                rightBtnTextColor = rightBtnTextColor
            )
            val flAd = dialog.findViewById<FrameLayout>(R.id.flAd)
            AdUtils.setAdBanner(activity, flAd)
        }
    }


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
        return 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // window!! throws if the dialog has no window. The height is forced to MATCH_PARENT,
        // clearing systemUiVisibility to 0 drops any earlier system-bar flags, and the status bar
        // is made transparent.
        window!!.apply {
            val lp: WindowManager.LayoutParams = attributes
            lp.height = MATCH_PARENT
            attributes = lp
            decorView.systemUiVisibility = 0
            statusBarColor = Color.TRANSPARENT

            actionBar?.hide()
        }
    }
    override fun init() {
        val tvWifiName = findViewById<TextView>(R.id.tvWifiName)
        tvWifiName.text = wifiName
        val flAd = findViewById<FrameLayout>(R.id.flAd)
        AdUtils.setAdBanner(activity, flAd)
        setChoose()
    }

    /**
     * setChoose sets no image itself until the first tap. Each tap reads the stored flag and
     * writes its opposite, with the image to match: false becomes true with img_choosed, and true
     * becomes false with img_not_choose.
     */
    fun setChoose(){
        val imageView = findViewById<ImageView>(R.id.ic_dialog_choose_btn)
        Log.e("wey", "isShown: ${imageView.isShown} and isShowing: ${isShowing}")
        imageView.click {
            val agree = SJWFAgreeConfig.isAgree()
            if (agree){
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, R.mipmap.img_not_choose))
                SJWFAgreeConfig.saveAgreement(false)
            }else if(!agree){
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, R.mipmap.img_choosed))

                SJWFAgreeConfig.saveAgreement(true)
            }


        }
    }



    //注意 leftBtnColor 颜色类型都为 int 所以务必记得传入 ContextCompat.getColor(context,R.color.btn_clicked_color)
    fun setButton(
        dialog: Dialog,
        dialogClickListener: DialogInterface.OnClickListener? = null,
        leftBtnDrawable: Drawable? = null,
        leftBtnText: String? = null,
        rightBtnDrawable: Drawable? = null,
        rightBtnText: String? = null,
        @ColorInt leftBtnTextColor: Int? = ContextCompat.getColor(dialog.context, R.color.white),
        @ColorInt rightBtnTextColor: Int? = ContextCompat.getColor(dialog.context, R.color.white)

    ){
        // The left button is tvReport and reports index 0; the right button is tvCancel and
        // reports index 1. Neither tap dismisses the dialog here, so the listener has to do that.
        val reportButton = findViewById<TextView>(R.id.tvReport)
        reportButton.background = leftBtnDrawable
        reportButton.text = leftBtnText
        reportButton.textColor = leftBtnTextColor!!
        reportButton.click {
            dialogClickListener?.onClick(dialog, 0)
        }
        val cancelButton = findViewById<TextView>(R.id.tvCancel)
        cancelButton.background = rightBtnDrawable
        // The drawables and texts may be null; both colors are unwrapped with !! and throw on
        // null.
        cancelButton.text = rightBtnText
        cancelButton.textColor = rightBtnTextColor!!
        cancelButton.click {
            dialogClickListener?.onClick(dialog, 1)
        }
    }
    /**
     * true shows the annotation and the protocol row and hides ll_report; false does the reverse.
     * initTextProtocol runs on tv_privacy_protocol in both cases.
     */
    fun setReadShow(isShow : Boolean){
        findViewById<LinearLayout>(R.id.ll_report).setVisibility(if (isShow) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_personal_msg_annotation).setVisibility(
            if (isShow
            ) View.VISIBLE else View.GONE
        )
        findViewById<ConstraintLayout>(R.id.cstl_read_protocol).setVisibility(if (isShow) View.VISIBLE else View.GONE)
        initTextProtocol(context, findViewById(R.id.tv_privacy_protocol))
    }


    fun setTitle(title : String){
        findViewById<TextView>(R.id.tv_dialog_title).setText(title)
    }

    /**
     * This hides the annotation and shows ll_report without touching the protocol row. It also
     * overwrites whatever init put in tvWifiName.
     */
    fun setReport(wifiName: String){
        findViewById<TextView>(R.id.tv_personal_msg_annotation).setVisibility(
            View.GONE
        )
        findViewById<LinearLayout>(R.id.ll_report).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tvWifiName).setText(wifiName)
    }


}
