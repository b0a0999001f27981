package com.melnorex.weather.zq.ext

import com.blankj.utilcode.util.SPUtils

/** The app's plain preferences. */
val sp: SPUtils by lazy { SPUtils.getInstance() }
