/*
 * Shows one life index's icon, name, status and description under a heading of the city plus
 * today's weather. Today comes from the hf daily list when that list has a first day, otherwise
 * from the moji forecast.
 */
package com.melnorex.weather.zq.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKLiveIndexBean
import com.melnorex.weather.zq.bean.weather.BKHFDataBean
import com.melnorex.weather.zq.bean.weather.BKMojiDataBean

/** One life index in detail, with the city's weather of today. */
class BKLiveIndexDialog(
    activity: Activity,
    private val city: String,
    private val item: BKLiveIndexBean?,
    private val hfDaily: List<BKHFDataBean.Daily>?,
    private val mojiForecast: List<BKMojiDataBean.Forecast>?
) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_dialog_live_index)
        // The first hf day wins. Its °F range becomes °C by (F − 32) / 1.8, truncated, so 41 and
        // 59 give "5°~15°", and a null bound counts as 32, i.e. 0°. Without hf data, moji index 1
        // gives, for example, "晴 3°~12°"; with neither source, the heading is the city alone.
        val today = hfDaily?.firstOrNull()?.let {
            "${it.day?.iconPhrase ?: ""} ${((it.temperature?.minimum?.value ?: 32.0) - 32).div(1.8).toInt()}°~${((it.temperature?.maximum?.value ?: 32.0) - 32).div(1.8).toInt()}°"
        } ?: mojiForecast?.getOrNull(1)?.let { "${it.conditionDay ?: ""} ${it.tempNight}°~${it.tempDay}°" } ?: ""
        findViewById<TextView>(R.id.tv_city)!!.text = "$city $today"
        // A null item leaves the layout's own icon and texts in place.
        item?.let {
            findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(it.icon)
            findViewById<TextView>(R.id.tv_name)!!.text = it.name
            findViewById<TextView>(R.id.tv_status)!!.text = it.status
            findViewById<TextView>(R.id.tv_desc)!!.text = it.desc
        }
        findViewById<TextView>(R.id.tv_close)!!.setOnClickListener { dismiss() }
    }
}
