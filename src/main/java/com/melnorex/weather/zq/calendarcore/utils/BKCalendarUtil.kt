package com.melnorex.weather.zq.calendarcore.utils

import java.util.Calendar

object BKCalendarUtil {
    /** Today as [year, month (1-12), day, weekday (1 = Sunday … 7 = Saturday)]. */
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK))
    }
}
