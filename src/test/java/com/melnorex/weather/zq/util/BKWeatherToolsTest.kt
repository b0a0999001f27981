/*
 * Plain JUnit checks, run without Robolectric, of the air-quality, PM2.5 and wind-level mappings,
 * the day/night test and the weekday names, probing each band on both sides of its boundary.
 */
package com.melnorex.weather.zq.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the weather page's labels rest on: AQI bands, wind levels, day/night and the weekday names. */
class BKWeatherToolsTest {
    @Test
    fun airQualityBandsIncludeTheirUpperBound() {
        // The pairs 50/51, 150/151 and 300/301 straddle the boundaries, and each boundary value
        // still gets the lower band.
        assertEquals(listOf("优", "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"),
            listOf(0, 50, 51, 150, 151, 300, 301).map { BKWeatherTools.getAirQualityText(it) })
        // With a second argument of 1, the PM2.5 boundary lies between 75 and 76.
        assertEquals("良", BKWeatherTools.getPM2_5Status(75, 1))
        assertEquals("轻度污染", BKWeatherTools.getPM2_5Status(76, 1))
    }

    @Test
    fun windSpeedGivesItsBeaufortLevel() {
        // 19 and 20 sit on either side of the level 3/4 boundary, and 130 gives the top level of
        // 12.
        assertEquals(listOf(0, 1, 3, 4, 12), listOf(0, 1, 19, 20, 130).map { it.getWindLevel() })
    }

    @Test
    fun anHourIsDayBetweenSunriseAndSunset() {
        val p = "yyyy-MM-dd HH:mm:ss"
        assertTrue(BKWeatherTools.isDay("2026-01-01 06:30:00", "2026-01-01 17:00:00", "2026-01-02 12:00:00", p))
        // Sunset itself counts as night, and only the time of day is compared: noon on the
        // following day is still day, while 05:00 is not.
        assertFalse(BKWeatherTools.isDay("2026-01-01 06:30:00", "2026-01-01 17:00:00", "2026-01-01 17:00:00", p))
        assertFalse(BKWeatherTools.isDay("2026-01-01 06:30:00", "2026-01-01 17:00:00", "2026-01-02 05:00:00", p))
    }

    @Test
    fun weekdayNames() {
        assertEquals("星期四", BKDateUtils.getWeek(2026, 1, 1))
        assertEquals("周四", BKDateUtils.getWeek("2026-01-01"))
        // The current date gets its own word instead of a weekday name.
        assertEquals("今天", BKDateUtils.getWeek(BKDateUtils.dateToStr(java.util.Date(), "yyyy-MM-dd")))
    }
}
