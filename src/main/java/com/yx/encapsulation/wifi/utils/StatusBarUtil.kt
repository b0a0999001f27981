package com.yx.encapsulation.wifi.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.lanronex.utils.XStatusBarUtil

/** Status bar helpers for pages that draw under the status bar. */
object StatusBarUtil {
    /** Adds the status bar height above [view]. */
    fun setPaddingSmart(activity: Activity, view: View) = XStatusBarUtil.setPaddingSmart(activity, view)

    /** Dark status bar text (for light pages) or light text. */
    fun darkMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
