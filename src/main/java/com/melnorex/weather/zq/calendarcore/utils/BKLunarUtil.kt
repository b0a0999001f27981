package com.melnorex.weather.zq.calendarcore.utils

import com.nlf.calendar.Solar

object BKLunarUtil {
    /** The lunar month and day names of a solar date, e.g. ["冬月", "初七"]. */
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
