package com.talrevo.base.yuts

/** The app's one key-value store (default MMKV), under the base SDK's name. */
typealias YMmkvUtils = com.lanronex.utils.XMmkvUtil
