/*
 * Converts dp to pixels and reads the screen height.
 */
package com.melnorex.weather.zq.util

import android.app.Activity
import android.content.res.Resources

object BKScreenUtil {
    /**
     * Adding 0.5 rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5,
     * which becomes 28.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun getScreenHeightPx(activity: Activity?): Int =
        (activity?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
}
