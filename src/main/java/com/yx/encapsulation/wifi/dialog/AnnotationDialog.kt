/*
 * A full-screen picture dialog built on SJWFBaseDialog, with no custom animations and a width
 * scale of 1.0, which loads a banner ad into its container during init. Callers customise the
 * image, title, single button, close icon and content block by passing receiver lambdas to the
 * matching setter. Each setter looks up its view by id and runs the block on it.
 */
package com.yx.encapsulation.wifi.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.base.SJWFBaseDialog
import com.yx.encapsulation.wifi.utils.AdUtils

class AnnotationDialog(
    private val activity: Activity
) : SJWFBaseDialog(activity) {

    private val contentViewId = R.layout.base_picture_dialog

    override fun getContentViewId(): Int {
        return contentViewId
    }

    /**
     * Both animation hooks return null, so no AnimatorSet is offered for showing or leaving.
     */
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
        val adContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
        AdUtils.setAdBanner(activity, adContainer)
    }

    /**
     * The block runs with the ImageView as receiver, so callers can write setImageResource(...)
     * directly inside it. Every setter below follows this pattern.
     */
    fun setContent(imgBlock: ImageView.() -> Unit) {
        val imageView = findViewById<ImageView>(R.id.iv_dialog_content_image)
        imgBlock(imageView)
    }

    fun setTitle(titleBlock: TextView.() -> Unit) {
        val titleView = findViewById<TextView>(R.id.tv_dialog_title)
        titleBlock(titleView)
    }

    fun setSinglePositive(singleBlock: TextView.() -> Unit) {
        Log.e("wey", "click singlePositive btn")
        val positiveBtn: TextView = findViewById(R.id.single_positive_btn)
        positiveBtn.run(singleBlock)
    }

    fun setCloseButton(closeBlock:ImageView.() -> Unit) {
        val closeBtn:ImageView = findViewById<ImageView>(R.id.ic_close_dialog)
        closeBtn.run(closeBlock)
    }


    fun setWatchVideo(wholeBlock: ConstraintLayout.() -> Unit) {
        val whole: ConstraintLayout = findViewById<ConstraintLayout>(R.id.cstl_content_block)
        whole.run(wholeBlock)
    }

    /**
     * Once attached, the window takes the full parent height and lays out under a transparent
     * status bar. Any action bar is hidden. window!! throws if the dialog has no window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(window!!) {
            val lp = attributes
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
            actionBar?.hide()
        }
    }

}
