package com.yx.encapsulation.wifi.dialog.base

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.blankj.utilcode.util.ScreenUtils

/**
 * Base of the welfare dialogs: onCreate sets the content view, sizes the window to
 * screen width × setWidthScale, then calls init, so findViewById works from init and after show().
 */
abstract class SJWFBaseDialog(activity: Activity) : Dialog(activity) {
    abstract fun getContentViewId(): Int
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?
    abstract fun setWidthScale(): Float
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((ScreenUtils.getScreenWidth() * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        setExitAnim()?.start()
        super.dismiss()
    }
}
