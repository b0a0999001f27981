package com.melnorex.weather.zq.bean

/** One day of the 10/15-day trend and list; [type] 1 = hf icons, 2 = moji icons. */
class BKWeather15DayBean {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var weatherText2: String? = null
    var tempDay: Int = 0
    var tempNight: Int = 0
    var windLevel: String? = null
    var windDirection: String? = null
    var iconDay: Int = 0
    var iconNight: Int = 0
    var airLevel: String? = null
    var type: Int = 0
}
