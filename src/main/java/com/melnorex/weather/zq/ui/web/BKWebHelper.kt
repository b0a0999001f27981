package com.melnorex.weather.zq.ui.web

import android.app.Activity
import com.yx.encapsulation.wifi.web.SJWFH5Helper

/** Opens web pages in the app's web screen (SJWFHtmlActivity). */
object BKWebHelper {
    /** A page by its address. */
    fun showWeb(activity: Activity, url: String, title: String) = SJWFH5Helper.showWeb(activity, url, title, 2)

    /** A legal page by its key in the key-value store ("privacy_agreement", "user_agreement", ...). */
    fun showWeb1(activity: Activity, key: String, title: String) = SJWFH5Helper.showWeb(activity, key, title, 1)
}
