package com.melnorex.weather.zq.util

import java.util.Calendar

object BKCalendarUtils {
    /** Number of days of the month (month from 1). */
    fun getLastDayOfMonth(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        c.set(year, month - 1, 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** Week of the year of the day, weeks starting on Sunday as in the month pages. */
    fun getNumberWeek(year: Int, month: Int, day: Int): Int {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.minimalDaysInFirstWeek = 1
        c.set(year, month - 1, day)
        return c.get(Calendar.WEEK_OF_YEAR)
    }
}
