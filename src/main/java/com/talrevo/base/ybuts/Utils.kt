package com.talrevo.base.ybuts

// The base SDK's helpers that only Kotlin calls: blankj utilcode's, under the SDK's names.
typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
typealias DeviceUtils = com.blankj.utilcode.util.DeviceUtils
typealias RomUtils = com.blankj.utilcode.util.RomUtils
typealias StringUtils = com.blankj.utilcode.util.StringUtils
