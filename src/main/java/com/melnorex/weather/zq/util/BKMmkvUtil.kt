package com.melnorex.weather.zq.util

/** The app's one key-value store (default MMKV), under the weather app's name. */
typealias BKMmkvUtil = com.lanronex.utils.XMmkvUtil
