package com.jljz.ok.utils

// The weather app's helpers: blankj utilcode's, under these names.
typealias AppUtils = com.blankj.utilcode.util.AppUtils
typealias DeviceUtils = com.blankj.utilcode.util.DeviceUtils
typealias LogUtils = com.blankj.utilcode.util.LogUtils
typealias SizeUtils = com.blankj.utilcode.util.SizeUtils
typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
