/*
 * Mirrors the moji provider's answer with string-valued fields, so readers show or parse them
 * themselves; in forecast, index 1 is today, which is why the live index dialog reads
 * getOrNull(1).
 */
package com.melnorex.weather.zq.bean.weather

/** The "moji" provider's data (all values as strings; forecast[1] is today). */
class BKMojiDataBean(
    var aqi: BKMojiAqiBean? = null,
    var aqiForecast: List<MojiAqiForecast>? = null,
    var condition: Condition? = null,
    var forecast: List<Forecast>? = null,
    var hourly: List<Hourly>? = null,
    var alert: List<Alert>? = null,
    var liveIndex: Map<String, List<BKMojiLiveIndexBean>?>? = null
) {
    /**
     * Unlike the rest of this class, the forecast AQI value is an Int.
     */
    class MojiAqiForecast(var date: String? = null, var value: Int = 0)
    class Condition(
        var condition: String? = null,
        var icon: String? = null,
        var temp: String? = null,
        var tips: String? = null,
        var sunRise: String? = null,
        var sunSet: String? = null,
        var updatetime: String? = null
    )
    /**
     * tempDay and tempNight are degrees shown as written: tempNight "3" and tempDay "12" read as
     * "3°~12°", night first.
     */
    class Forecast(
        var predictDate: String? = null,
        var conditionDay: String? = null,
        var conditionNight: String? = null,
        var conditionIdDay: String? = null,
        var conditionIdNight: String? = null,
        var tempDay: String? = null,
        var tempNight: String? = null,
        var windDirDay: String? = null,
        var windLevelDay: String? = null
    )
    /**
     * Each hour carries separate day and night icon codes and its own update time; hour stays
     * text.
     */
    class Hourly(
        var hour: String? = null,
        var temp: String? = null,
        var condition: String? = null,
        var iconDay: String? = null,
        var iconNight: String? = null,
        var windDir: String? = null,
        var windlevel: String? = null,
        var updatetime: String? = null
    )
    class Alert(var content: String? = null)
}
