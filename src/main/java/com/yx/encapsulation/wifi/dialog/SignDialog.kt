/*
 * Shows a sign-in dialog whose periodic table is redrawn from the view model's sign message, and
 * whose button starts a sign request. Pressing the button stores the ecpm string, raises
 * isClickSign, asks the view model for fresh sign data and dismisses the dialog. When that data
 * arrives, the observer chooses single or double signing from the signed flags and clears the
 * flag, so one click leads to at most one doSign call.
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
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.base.SJWFBaseDialog
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.getWeekDay
import com.yx.encapsulation.wifi.lifeCycleOwner.DialogLifeCycleOwner
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.view.PeriodicTableView
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel

class SignDialog(private val activity: Activity, private val mViewModel: SJWFMainViewModel) :
    SJWFBaseDialog(activity) {
    private val contentViewId = R.layout.sign_dialog
    /**
     * Set only in the button handler, just before isClickSign becomes true, so the observer does
     * not read it while it is still uninitialised.
     */
    private lateinit var ecpm: String
    private var isClickSign = false
    private val lifeCycleOwner: DialogLifeCycleOwner by lazy { DialogLifeCycleOwner() }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun getContentViewId(): Int = contentViewId

    override fun init() {
        startObserver()
        setClickListener()
        AdUtils.setAdBanner(activity, findViewById<FrameLayout>(R.id.fl_ad_container))
    }

    private fun startObserver() {
        // Every emission redraws the table. With a pending click and signed=true,
        // signDouble=false, the second branch calls doSign(ecpm, 2).
        mViewModel.userSignMessageBean.observe(lifeCycleOwner) { data ->
            Log.e("wey", "signDialog data: $data")
            Log.e(
                "wey",
                "isClickSign: $isClickSign and sign:${data.signed} and signDouble:${data.signDouble}"
            )
            findViewById<PeriodicTableView>(R.id.periodic_table).setPeriodicType(
                getWeekDay(data.day!!),
                data.signed,
                data.signDouble
            )
            // 1 = single sign, 2 = double sign
            if (isClickSign && !data.signed!!) {
                mViewModel.doSign(ecpm, 1)
                isClickSign = false
                return@observe
            }
            if (isClickSign && data.signed!! && !data.signDouble!!) {
                mViewModel.doSign(ecpm, 2)
                isClickSign = false
                return@observe
            }

        }
    }

    private fun setClickListener() {
        findViewById<ImageView>(R.id.ic_close_dialog).click {
            dismiss()
        }
        // The observer acts on the refreshed data only if ecpm and isClickSign are already set
        // when that data arrives.
        findViewById<PeriodicTableView>(R.id.periodic_table).setBtnClickListener(activity) {
            mViewModel.getUserSignMessage()
            mViewModel.isSignReqUserMessage = true
            ecpm = it
            isClickSign = true
            dismiss()
        }

    }

    override fun setWidthScale(): Float = 1f

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //隐藏状态栏
        val window = window
        val params = window!!.attributes
        // Full height together with the fullscreen flag lets the dialog cover the status bar area.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }
}
