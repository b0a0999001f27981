package com.yx.encapsulation.wifi.utils

/** The app's one key-value store (default MMKV), under the welfare module's name. */
typealias MmkvUtil = com.lanronex.utils.XMmkvUtil
