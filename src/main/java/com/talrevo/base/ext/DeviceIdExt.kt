package com.talrevo.base.ext

import com.talrevo.base.YSky
import com.talrevo.base.ybase.JuliangAnalytics

interface XResult {
    fun result(s: String)
}

/** Makes (or reads back) this install's device fingerprint and hands it to [result]. */
fun initDeviceId(result: XResult) {
    val fingerprint = YSky.getFingerprint()
    JuliangAnalytics.fingerprint = fingerprint
    JuliangAnalytics.oaid = YSky.getOaid()
    result.result(fingerprint)
}
