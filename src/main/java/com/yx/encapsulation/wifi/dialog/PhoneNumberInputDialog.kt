/*
 * A dialog that collects a phone number before a withdrawal action. init styles the itv_zfb
 * button, wires the clicks, swaps the field's hint while it has focus, and loads a banner ad. Both
 * itv_wx and itv_zfb run checkPhoneNumber, which validates the etPassword text with
 * RegexUtils.isMobileExact. On a match it calls the listener given to setBtnClickListener;
 * otherwise it shows a toast. The field gains focus only when tapped and gives it up when the soft
 * keyboard hides.
 */
package com.yx.encapsulation.wifi.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.base.SJWFBaseDialog
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.observeKeyboardChange
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.view.ImageTextView

class PhoneNumberInputDialog(
    private val activity: Activity
) : SJWFBaseDialog(activity) {

    /**
     * Assigned only through setBtnClickListener, so that call has to come before a valid number is
     * submitted.
     */
    private lateinit var dialogClickListener: DialogInterface.OnClickListener

    override fun getContentViewId(): Int {
        return R.layout.phone_number_input_dialog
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
        findViewById<ImageTextView>(R.id.itv_zfb).setDrawableInTxt(
            context, "支付宝提现", R.mipmap.ic_withdraw_by_zfb, R.drawable.bg_withdraw_by_zfb, null
        )
        setClickListener()
        // The when matches only etPassword, the one view this listener is attached to. The hint
        // string is fetched again on each focus change.
        findViewById<EditText>(R.id.etPassword).setOnFocusChangeListener { v, hasFocus ->
            val hintStr = activity.resources.getString(R.string.tv_please_input_phone_number)
            when (v.id) {
                R.id.etPassword -> {
                    setEditFocus(v as EditText, hintStr, hasFocus)
                }
            }
        }
        val adContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
        AdUtils.setAdBanner(activity, adContainer)
    }

    private fun setClickListener() {
        findViewById<ImageTextView>(R.id.itv_wx).click {
            checkPhoneNumber()
        }

        findViewById<ImageTextView>(R.id.itv_zfb).click {
            checkPhoneNumber()

        }

        // When the soft keyboard hides, the field is made unfocusable, so it gives up focus and
        // the focus listener restores the hint. The tap handler below turns focusability back on.
        activity.observeKeyboardChange { isVisible->
            if (!isVisible && !isVisible) findViewById<EditText>(R.id.etPassword).isFocusable = false
        }

        // Tapping re-enables focus and asks the InputMethodManager to show the keyboard for this
        // field. Flag 0 requests no extra show options.
        findViewById<EditText>(R.id.etPassword).click {
            it.isFocusable = true
            it.isFocusableInTouchMode = true // Ensure touch interactions are allowed
            it.isCursorVisible = true // Show cursor for editing
            it.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }

        findViewById<ImageView>(R.id.ic_input_close_dialog).click {
            dismiss()
        }

        // Only the transformation method changes, toggling between plain and masked display of the
        // typed number. The text itself is never altered.
        findViewById<CheckBox>(R.id.cbPasswordVisibility).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 显示密码
                findViewById<EditText>(R.id.etPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // 隐藏密码
                findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

    }

    /**
     * While focused, the hint is parked in the view's tag so the field looks empty. Gaining focus
     * puts hintStr into tag and clears hint; losing focus clears tag and shows hintStr again.
     */
    private fun setEditFocus(v: EditText, hintStr: String, hasFocus: Boolean) {
        if (hasFocus) {
            v.tag = hintStr
            v.hint = ""
        } else {
            v.tag = ""
            v.hint = hintStr
        }
    }

    fun setBtnClickListener(dialogClickListener: DialogInterface.OnClickListener) {
        dialogClickListener.let { this.dialogClickListener = it }
    }

    /**
     * A number such as 13800138000 passes isMobileExact and calls the listener with this dialog
     * and which = 1, while 12345 only shows the toast. The dialog is not dismissed here on
     * success.
     */
    private fun checkPhoneNumber() {
        if (RegexUtils.isMobileExact(findViewById<EditText>(R.id.etPassword).text)){
            Log.e("wey", "phone number is correct")
            dialogClickListener.onClick(this, 1)
        } else if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.etPassword).text)){
            ToastUtils.showShort(activity.resources.getString(R.string.please_input_correct_phone_number))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(window!!) {
            val lp = attributes
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lp
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
            actionBar?.hide()
        }
    }

    /**
     * Back closes the dialog by running the default back handling and then an explicit dismiss.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

}
