/*
 * Formats dates for the weather pages. Its parse and format helpers turn null, empty or unparsable
 * input into null or "" instead of throwing, and the two getWeek overloads build on them.
 */
package com.melnorex.weather.zq.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date formatting for the weather pages (null-tolerant forms). */
object BKDateUtils {
    private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** "星期X" of the given day. */
    fun getWeek(year: Int, month: Int, day: Int): String {
        // month is 1-based, so 1 is subtracted for Calendar's 0-based months.
        val c = Calendar.getInstance().apply { set(year, month - 1, day) }
        // DAY_OF_WEEK runs from 1 for Sunday, so Sunday maps to WEEK[0], "日".
        return "星期" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** "今天", "明天" or "周X" of a "yyyy-MM-dd" date. */
    fun getWeek(date: String?): String {
        // A null, empty or unparsable date gives "".
        val d = strToDate(date, "yyyy-MM-dd") ?: return ""
        // Formatting the parsed date back to text normalizes it, so it compares equal to today's
        // formatted text.
        val day = dateToStr(d, "yyyy-MM-dd")
        val c = Calendar.getInstance()
        if (day == dateToStr(c.time, "yyyy-MM-dd")) return "今天"
        c.add(Calendar.DAY_OF_MONTH, 1)
        if (day == dateToStr(c.time, "yyyy-MM-dd")) return "明天"
        // Neither today nor tomorrow, so the weekday is read from the date itself.
        c.time = d
        return "周" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun dateToStr(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * runCatching turns a parse failure into null.
     */
    fun strToDate(str: String?, pattern: String): Date? =
        if (str.isNullOrEmpty()) null else runCatching { SimpleDateFormat(pattern, Locale.CHINA).parse(str) }.getOrNull()
}
