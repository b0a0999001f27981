package com.yx.encapsulation.wifi.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** Status bar helpers for pages that draw under the status bar. */
object StatusBarUtil {
    /** Adds the status bar height above [view]. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar text (for light pages) or light text. */
    fun darkMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
