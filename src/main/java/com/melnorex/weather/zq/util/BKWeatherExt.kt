package com.melnorex.weather.zq.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import com.melnorex.weather.zq.app.BKMyApplication

private val BEAUFORT = intArrayOf(1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118)

/** Wind level (Beaufort 0-12) of a wind speed in km/h. */
fun Int.getWindLevel(): Int = BEAUFORT.count { this >= it }

/** A rounded badge in the colour of an air quality text ("优", "良", ... from BKWeatherTools.getAirQualityText). */
fun Context.getAqiIndexDrawable(text: String): Drawable = GradientDrawable().apply {
    val i = BKWeatherTools.AIR_LEVELS.indexOf(text)
    setColor(Color.parseColor(arrayOf("#4CB85C", "#E5B100", "#F08A24", "#E5483C", "#9B4DCA", "#7E0023").getOrElse(i) { "#999999" }))
    cornerRadius = 8 * resources.displayMetrics.density
}

/** Whether the device has a connected network. */
fun isInternetAvailable(): Boolean {
    val cm = BKMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
