/*
 * Collects unrelated helpers whose only shared state is the "time1" SPUtils entry, which the day
 * gate reads and writes. The time helpers compare calendar dates through TimeUtils.convertMsToDate
 * and count down with CountDownTimer. The view and package helpers query the window's visible
 * frame and PackageManager.
 */
package com.yx.encapsulation.wifi.ext

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.talrevo.base.data.makemoneybean.WeekDay
import com.talrevo.luck.utils.TimeUtils
import kotlin.math.abs

/**
 * Any value outside 1..6, including 0 and 7, maps to SUN.
 */
fun getWeekDay(day: Int): WeekDay {
    return when (day) {
        1 -> WeekDay.MON     //周一
        2 -> WeekDay.TUES    //周二
        3 -> WeekDay.WED     //周三
        4 -> WeekDay.THURS   //周四
        5 -> WeekDay.FRI     //周五
        6 -> WeekDay.SATE    //周六
        else -> WeekDay.SUN  //周日
    }
}

/**
 * 是否为第二天
 */
fun isNotDay(block: () -> Unit) {
    Log.e("wey", "time1:${SPUtils.getInstance().getLong("time1")}")
    // On the first call the missing key defaults to now, so the dates match and block does not
    // run.
    if (isNotDay(System.currentTimeMillis(), SPUtils.getInstance().getLong("time1", System.currentTimeMillis()))) {
        Log.e("wey", "isNotDay true")
        block()
    }
    // The stamp is rewritten on every call, so the gate compares against the previous call and not
    // against the last time block ran.
    SPUtils.getInstance().put("time1", System.currentTimeMillis())
}

private fun isNotDay(currentTime: Long, startTime: Long): Boolean {
    Log.e(
        "wey",
        "currentTime: $currentTime, ${TimeUtils.convertMsToDate(currentTime)}, startTime:${startTime}, ${
            TimeUtils.convertMsToDate(
                startTime
            )
        }"
    )
    Log.e("wey", "isToday: ${TextUtils.equals(TimeUtils.convertMsToDate(currentTime), TimeUtils.convertMsToDate(startTime))}")
    // Two times count as different days only when their formatted dates differ, and a zero current
    // time returns false.
    if (currentTime == 0L) {
        return false
    }
    if(TextUtils.equals(TimeUtils.convertMsToDate(currentTime), TimeUtils.convertMsToDate(startTime)).not()) {
        Log.e("wey", " 11111")
        return true
    }
    return false
}


/**
 * 结束时间
 */
fun leftCountTime(boxUnlockAward: Long): Long {
    val currentTime: Long = System.currentTimeMillis()
    Log.e("wey", "currentTime: $currentTime")
    // boxUnlockAward is in seconds and the gap to now is in milliseconds.
    val minusTime: Long = (boxUnlockAward * 1000 - currentTime)
    Log.e("wey", "minus Time: $minusTime")
    return when {
        minusTime > 0 -> minusTime + 120000L
        // If unlock was 30 s ago, minusTime is -30000 and 90000 ms remain. If it is 5 s ahead, the
        // result is 5000 + 120000 = 125000. More than two minutes past gives 0.
        abs(minusTime) in 0 until 120000L -> 120000L - abs(minusTime)
        else -> 0
    }
}

fun Activity.observeKeyboardChange(onChange: (isOpen: Boolean) -> Unit) {
    val rootView = window.decorView
    val rect = Rect()
    var lastHeight = 0

    rootView.viewTreeObserver.addOnGlobalLayoutListener {
        rootView.getWindowVisibleDisplayFrame(rect)
        val visibleHeight = rect.height()

        // The first layout only records the baseline height and reports nothing.
        if (lastHeight == 0) {
            lastHeight = visibleHeight
            return@addOnGlobalLayoutListener
        }

        val heightDiff = lastHeight - visibleHeight

        // A shrink of more than 200 px means the keyboard opened, and changes within ±200 keep the
        // old baseline.
        if (heightDiff > 200) {
            onChange(true)
            lastHeight = visibleHeight
        } else if (heightDiff < -200) {
            onChange(false)
            lastHeight = visibleHeight
        }
    }
}


fun isWeixinAvilible(context: Context): Boolean {
    try {
        val pm: PackageManager = context.packageManager
        val pinfo: List<PackageInfo>? = pm.getInstalledPackages(0)
        if (pinfo != null) {
            // Scans every installed package for an exact package-name match, and any exception
            // gives false.
            for (i in pinfo.indices) {
                val pn: String = pinfo.get(i).packageName
                if (pn == "com.tencent.mm")
                    return true
            }
        }
    } catch (e: Exception) {
        return false
    }
    return false
}


fun Context?.getAppName(): String {
    val packageManager = this?.packageManager
    val packageInfo = packageManager?.getPackageInfo(this?.packageName!!, 0)
    return this?.resources?.getString(packageInfo?.applicationInfo?.labelRes!!)!!
}

/**
 * 倒计时
 * @param totalTime 总共时间
 * @param interval 时间间隔
 */
fun countDownTime(
    totalTime: Long? = 5000L, interval: Long? = 1000L,
    block: () -> Unit = {},
    tickBLock: () -> Unit = {}
) {
    // tickBLock runs every interval ms, and block runs once after totalTime ms.
    object : CountDownTimer(totalTime!!, interval!!) {

        override fun onTick(millisUntilFinished: Long) {
            tickBLock()
        }

        override fun onFinish() {
            block()
        }

    }.start()
}
