package com.melnorex.weather.zq.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic. */
object BKArithUtil {
    /** [v1] / [v2] rounded to 4 decimals. */
    fun div(v1: Double, v2: Int): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2), 4, RoundingMode.HALF_UP).toDouble()
}
