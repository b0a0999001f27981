package com.melnorex.weather.zq.bean.weather

/** One AQI reading of the "hf" provider (now, or one forecast day with [date]). */
data class BKHFAirqualityBean(
    var date: String? = null,
    var index: Int = 0,
    var pm2_5: Int = 0,
    var pm10: Int = 0,
    var so2: Int = 0,
    var no2: Int = 0,
    var co: Int = 0,
    var o3: Int = 0
)
