package com.melnorex.weather.zq.util

/** Moves a top bar below the status bar: the app's one status-bar helper, under the weather app's name. */
typealias BKStatusBarUtil = com.lanronex.utils.XStatusBarUtil
