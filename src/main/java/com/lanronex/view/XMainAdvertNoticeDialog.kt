/*
 * Shows a dialog with the dialog_main_advert_notice_base layout in the AlertDialog style, and its
 * btn_know button only dismisses it.
 */
package com.lanronex.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.lanronex.R

/**
 * 新人奖励弹窗: tells the user the first-login reward has been paid.
 */
class XMainAdvertNoticeDialog(activity: Activity) : Dialog(activity, R.style.AlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_advert_notice_base)
        // The button is looked up after setContentView has inflated it.
        findViewById<TextView>(R.id.btn_know).setOnClickListener { dismiss() }
    }
}
