package com.melnorex.weather.zq.util

import android.os.SystemClock
import android.view.View

/** Click helper: a click within [seconds] of the last one handled on the same view is dropped. */
object BKRxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, listener: OnEvent, seconds: Int = 1) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= seconds * 1000L) {
                last = now
                listener.onEventClick()
            }
        }
    }
}
