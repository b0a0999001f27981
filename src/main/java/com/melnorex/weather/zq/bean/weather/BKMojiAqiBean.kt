package com.melnorex.weather.zq.bean.weather

/** The "moji" provider's current AQI and its pollutants. */
data class BKMojiAqiBean(
    var value: String? = null,
    var pm25: String? = null,
    var pm10: String? = null,
    var so2: String? = null,
    var no2: String? = null,
    var co: String? = null,
    var o3: String? = null
)
