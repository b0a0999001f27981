package com.melnorex.weather.zq.bean

/** One hour of the 24-hour strip; [time] is "HH"; [type] 1 = hf icons, 2 = moji icons. */
class BKWeather24HBean {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
