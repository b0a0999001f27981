package com.melnorex.weather.zq.ext

import android.app.Activity
import android.view.ViewGroup
import com.lanronex.utils.AdUtils

/** A native ad in [viewGroup] (the make-money module's AdUtils.showXNAd); [adFinished] runs when it closes. */
fun showXNAd(activity: Activity, viewGroup: ViewGroup, adType: String? = null, adFinished: () -> Unit = {}) =
    AdUtils.showXNAd(activity, viewGroup, adType, adFinished)

fun showXN(activity: Activity, viewGroup: ViewGroup, adType: String? = null) =
    AdUtils.showXNAd(activity, viewGroup, adType)
