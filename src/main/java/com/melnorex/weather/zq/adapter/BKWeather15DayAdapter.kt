/*
 * Binds each BKWeather15DayBean to a bk_item_weather_15day row, reformatting its date and choosing
 * the icon mapping by the item's type.
 */
package com.melnorex.weather.zq.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKWeather15DayBean
import com.melnorex.weather.zq.util.BKDateUtils
import com.melnorex.weather.zq.util.BKWeatherTools

/** The 10/15-day list: weekday, date, icon, text and night/day temperatures. */
class BKWeather15DayAdapter : BaseQuickAdapter<BKWeather15DayBean, BaseViewHolder>(R.layout.bk_item_weather_15day) {
    override fun convert(holder: BaseViewHolder, item: BKWeather15DayBean) {
        // The yyyy-MM-dd time text is parsed and shown again as MM/dd. Type 1 uses
        // getHFWeatherIcon and any other type uses getMojiWeatherIcon. Night 12 and day 20 show as
        // "12°/20°".
        holder.setText(R.id.tv_week, item.weekDay)
            .setText(R.id.tv_date, BKDateUtils.dateToStr(BKDateUtils.strToDate(item.time, "yyyy-MM-dd"), "MM/dd"))
            .setImageResource(
                R.id.iv_weather,
                if (item.type == 1) BKWeatherTools.getHFWeatherIcon(item.iconDay) else BKWeatherTools.getMojiWeatherIcon(item.iconDay)
            )
            .setText(R.id.tv_weather, item.weatherText1)
            .setText(R.id.tv_tem, "${item.tempNight}°/${item.tempDay}°")
    }
}
