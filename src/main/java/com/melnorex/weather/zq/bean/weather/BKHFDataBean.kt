/*
 * Nested plain classes with nullable fields mirror the hf provider's weather answer, and a reader
 * walks from the top-level lists down to Value, whose value field carries each number. The live
 * index dialog takes the first daily forecast as today and converts its temperature range from °F
 * to °C.
 */
package com.melnorex.weather.zq.bean.weather

/** The "hf" provider's data (forecast temperatures in °F, current temperature in °C). */
class BKHFDataBean(
    var airquality: BKHFAirqualityBean? = null,
    var airquality1day: List<BKHFAirqualityBean>? = null,
    var currentconditions: List<CurrentCondition>? = null,
    var forecastsDaily: ForecastsDaily? = null,
    var forecastsHourly: List<Hourly>? = null,
    var alerts: List<Alert>? = null,
    var indices: List<BKHFIndicesBean>? = null
) {
    /**
     * Each number of the answer sits in a Value; the live index dialog reads a null minimum or
     * maximum as 32.0 °F, which converts to 0 °C.
     */
    class Value(var value: Double = 0.0)
    /**
     * metric holds the current temperature in °C, unlike the forecast values, which are in °F.
     */
    class CurrentTemperature(var metric: Value? = null)
    class CurrentCondition(
        var weatherIcon: Int = 0,
        var isDayTime: Boolean = true,
        var weatherText: String? = null,
        var temperature: CurrentTemperature? = null
    )
    class Headline(var text: String? = null)
    class ForecastsDaily(var headline: Headline? = null, var dailyForecasts: List<Daily>? = null)
    /**
     * A day's temperature span, read as °F: for example, minimum 50 and maximum 77 become 10° and
     * 25° after (F − 32) / 1.8.
     */
    class Range(var minimum: Value? = null, var maximum: Value? = null)
    class Sun(var rise: String? = null, var set: String? = null)
    class Direction(var localized: String? = null)
    class Wind(var speed: Value? = null, var direction: Direction? = null)
    class DayPart(var icon: Int = 0, var iconPhrase: String? = null, var wind: Wind? = null)
    class AirAndPollen(var name: String? = null, var value: Int = 0)
    /**
     * The first Daily of dailyForecasts is treated as today by readers such as the live index
     * dialog.
     */
    class Daily(
        var date: String? = null,
        var temperature: Range? = null,
        var sun: Sun? = null,
        var day: DayPart? = null,
        var night: DayPart? = null,
        var airAndPollen: List<AirAndPollen>? = null
    )
    class Hourly(
        var dateTime: String? = null,
        var weatherIcon: Int = 0,
        var iconPhrase: String? = null,
        var temperature: Value? = null,
        var wind: Wind? = null
    )
    class Area(var text: String? = null)
    class Alert(var area: List<Area>? = null)
}
