/*
 * Debounces clicks with one timestamp shared by all callers.
 */
package com.lanronex.utils

object XClickUtil {
    private const val MIN_CLICK_DELAY_TIME: Long = 1000
    private var lastClickTime  = 0L

    /**
     * Returns true within 1000 ms of the last accepted click; only accepted clicks reset the
     * timer.
     */
    fun isFastClick(): Boolean {
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            flag = true
        } else {
            lastClickTime = currentClickTime
        }
        return flag
    }
}
