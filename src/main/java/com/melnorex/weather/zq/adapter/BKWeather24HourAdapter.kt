/*
 * Binds each BKWeather24HBean to a bk_item_weather_24h cell, choosing the icon mapping by the
 * item's type.
 */
package com.melnorex.weather.zq.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKWeather24HBean
import com.melnorex.weather.zq.util.BKWeatherTools

/** The 24-hour strip: hour, icon, temperature and wind. */
class BKWeather24HourAdapter : BaseQuickAdapter<BKWeather24HBean, BaseViewHolder>(R.layout.bk_item_weather_24h) {
    override fun convert(holder: BaseViewHolder, item: BKWeather24HBean) {
        // An hour of 8 shows as "8:00". toInt truncates toward zero, so 23.7 shows 23°. When both
        // wind fields are null the text is " 级".
        holder.setText(R.id.tv_time, "${item.time}:00")
            .setImageResource(
                R.id.iv_weather,
                if (item.type == 1) BKWeatherTools.getHFWeatherIcon(item.weatherIcon) else BKWeatherTools.getMojiWeatherIcon(item.weatherIcon)
            )
            .setText(R.id.tv_tem, "${item.tem.toInt()}°")
            .setText(R.id.tv_wind, "${item.windDirection ?: ""} ${item.windLevel ?: ""}级")
    }
}
