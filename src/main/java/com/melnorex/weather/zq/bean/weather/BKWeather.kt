package com.melnorex.weather.zq.bean.weather

/** The weather answer for one city: [weatherProvider] "hf" fills [hfData], "moji" fills [mojiData]. */
class BKWeather(
    var weatherProvider: String? = null,
    var hfData: BKHFDataBean? = null,
    var mojiData: BKMojiDataBean? = null
)
