/*
 * A dialog with a DatePicker preset to the given date. It reports either today or the picked date
 * through OnSelectButtonListener and then closes, so the listener should be set before the user
 * taps.
 */
package com.melnorex.weather.zq.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import com.melnorex.weather.zq.R

/** Date picker of the calendar tab, opened on [year]-[month]-[day]: "今天" or a chosen date. */
class BKCalendarSelectDialog(activity: Activity, private val year: Int, private val month: Int, private val day: Int) :
    Dialog(activity) {

    interface OnSelectButtonListener {
        fun toDay()
        fun toDate(year: Int, month: Int, day: Int)
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_dialog_calendar_select)
        val picker = findViewById<DatePicker>(R.id.dp_calendar)!!
        // DatePicker months are 0-based: month 3 (March) is passed as 2, and the picked month gets
        // 1 added on the way back.
        picker.updateDate(year, month - 1, day)
        findViewById<View>(R.id.tv_select_today)!!.setOnClickListener {
            // With no listener set, both buttons only close the dialog.
            listener?.toDay()
            dismiss()
        }
        findViewById<View>(R.id.tv_select_sure)!!.setOnClickListener {
            listener?.toDate(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
    }
}
