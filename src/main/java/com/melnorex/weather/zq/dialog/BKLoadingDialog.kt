package com.melnorex.weather.zq.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.melnorex.weather.zq.R

/** The "loading" dialog shown while a page asks for its weather. */
class BKLoadingDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
