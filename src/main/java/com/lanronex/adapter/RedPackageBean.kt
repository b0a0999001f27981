/*
 * Per-day red-packet state: the day number, a claimed flag, and whether it is today.
 */
package com.lanronex.adapter

data class RedPackageBean(
    val dayIndex: Int,
    var isOpened: Boolean? = false,
    var isCurrentDay: Boolean? = false
)
