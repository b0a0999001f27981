package com.melnorex.weather.zq.util

import com.google.gson.Gson
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.weather.BKWeather

/** Weather icons, air quality levels and the desktop weather of the default city. */
object BKWeatherTools {
    val AIR_LEVELS = listOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")

    /** Keeps the default city's weather for the desktop widget. */
    fun setDesktopWeather(weather: BKWeather, city: String?, isLocation: Boolean) {
        BKMmkvUtil.set("desktopCity", city ?: "")
        BKMmkvUtil.set("desktopIsLocation", isLocation)
        BKMmkvUtil.set("desktopWeather", Gson().toJson(weather))
    }

    /** Icon of an "hf" weather code. */
    fun getHFWeatherIcon(code: Int): Int = when (code) {
        3, 4, 6, 35, 36, 37, 38 -> R.mipmap.ic_weather_cloudy
        7, 8 -> R.mipmap.ic_weather_overcast
        11 -> R.mipmap.ic_weather_fog
        in 12..18, 26, 39, 40, 41, 42 -> R.mipmap.ic_weather_rain
        in 19..25, 29, 43, 44 -> R.mipmap.ic_weather_snow
        else -> R.mipmap.ic_weather_sunny
    }

    /** Icon of a "moji" condition id. */
    fun getMojiWeatherIcon(code: Int): Int = when (code) {
        1, 31 -> R.mipmap.ic_weather_cloudy
        2 -> R.mipmap.ic_weather_overcast
        18, 32, 45, 46, 20, 29, 35, 36 -> R.mipmap.ic_weather_fog
        3, 4, 5, 7, 8, 9, 10, 19, 33 -> R.mipmap.ic_weather_rain
        6, 13, 14, 15, 16, 17, 34 -> R.mipmap.ic_weather_snow
        else -> R.mipmap.ic_weather_sunny
    }

    /** Air quality level of an AQI. */
    fun getAirQualityText(aqi: Int): String = level(aqi, intArrayOf(50, 100, 150, 200, 300))

    /** Chinese wind direction of a compass abbreviation ("NE" → "东北风"); other texts stay. */
    fun getWindDir(dir: String): String? = mapOf(
        "N" to "北风", "NE" to "东北风", "E" to "东风", "SE" to "东南风",
        "S" to "南风", "SW" to "西南风", "W" to "西风", "NW" to "西北风"
    )[dir] ?: dir

    /** Whether the time of day of [time] lies between sunrise and sunset (all read with [pattern]). */
    fun isDay(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        val t = BKDateUtils.dateToStr(BKDateUtils.strToDate(time, pattern), "HH:mm")
        val rise = BKDateUtils.dateToStr(BKDateUtils.strToDate(sunRise, pattern), "HH:mm")
        val set = BKDateUtils.dateToStr(BKDateUtils.strToDate(sunSet, pattern), "HH:mm")
        if (t.isEmpty() || rise.isEmpty() || set.isEmpty()) return true
        return t >= rise && t < set
    }

    fun getPM2_5Status(value: Int, type: Int): String = level(value, intArrayOf(35, 75, 115, 150, 250))
    fun getCOStatus(value: Int, type: Int): String = level(value, intArrayOf(5, 10, 35, 60, 90))
    fun getPM10Status(value: Int, type: Int): String = level(value, intArrayOf(50, 150, 250, 350, 420))
    fun getSo2Status(value: Int, type: Int): String = level(value, intArrayOf(50, 150, 475, 800, 1600))
    fun getNo2Status(value: Int, type: Int): String = level(value, intArrayOf(100, 200, 700, 1200, 2340))
    fun getO3Status(value: Int, type: Int): String = level(value, intArrayOf(160, 200, 300, 400, 800))

    private fun level(value: Int, bounds: IntArray): String = AIR_LEVELS[bounds.count { value > it }]
}
