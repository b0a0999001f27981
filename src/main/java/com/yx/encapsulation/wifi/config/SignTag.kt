/*
 * Holds three string constants whose values are their own names in lower case.
 */
package com.yx.encapsulation.wifi.config

object SignTag{

    const val IS_ALREADY_SIGN="is_already_sign"

    const val CURRENT_DAY="current_day"

    const val UNSIGN_DAYS="unsign_days"
}
