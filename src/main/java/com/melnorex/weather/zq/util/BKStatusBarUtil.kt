package com.melnorex.weather.zq.util

import android.content.Context
import android.view.View

/** Moves a top bar below the status bar: adds the status bar's height to its top padding (and fixed height). */
object BKStatusBarUtil {
    fun setPaddingSmart(context: Context, view: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
