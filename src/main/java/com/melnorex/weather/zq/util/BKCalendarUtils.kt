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
        c.set(year, month - 1, day)
        // WEEK_OF_YEAR counts the last days of December into the next year's week 1: count within the day's own year.
        val dayOfYear = c.get(Calendar.DAY_OF_YEAR)
        c.set(Calendar.DAY_OF_YEAR, 1)
        return (dayOfYear - 1 + c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) / 7 + 1
    }
}
