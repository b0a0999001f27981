/*
 * Converts dates to and from text with a given pattern in the Chinese locale, for callers whose
 * values are never null.
 */
package com.melnorex.weather.zq.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date formatting for non-null dates. */
object BKDateUtil {
    /**
     * Text that does not match the pattern makes parse throw; the caller must handle that.
     */
    fun strToDate(str: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(str)!!

    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
