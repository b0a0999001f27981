package com.talrevo.base.yuts

/** The stack of open activities that the base activities keep: the app's one stack, under the base SDK's name. */
typealias YIActivityUtil = com.melnorex.weather.zq.util.XIActivityUtil
