package calendarkit.common.utils.helper

import java.util.Calendar

/** Dates of the calendar pager as int arrays: [year, month] or [year, month, day], months from 1. */
object CalendarArrayHelper {
    /** Today as [year, month, day]. */
    fun defaultDate(): IntArray? {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** "2021.3" gives [2021, 3], "2021.3.5" gives [2021, 3, 5]. */
    fun parseDate(date: String): IntArray = date.split(".").map { it.trim().toInt() }.toIntArray()

    /** Months from year0.month0 to year1.month1 (the pager's page index when year0.month0 is its first page). */
    fun monthOffset(year1: Int, month1: Int, year0: Int, month0: Int): Int =
        (year1 - year0) * 12 + month1 - month0
}
