package com.talrevo.luck.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The local calendar day of [ms], e.g. "2024-05-01". */
    @JvmStatic
    fun convertMsToDate(ms: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))
}
