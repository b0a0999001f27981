package com.melnorex.weather.zq.util

object BKAppSizeUtils {
    /** True when [remote] ("1.2.10") is a newer version than [current], compared number by number. */
    fun isUpdata(current: String, remote: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}
