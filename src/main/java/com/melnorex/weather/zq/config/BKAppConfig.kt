package com.melnorex.weather.zq.config

/** The agreement flag is the one the welfare module keeps. */
typealias BKAppConfig = com.obroren.config.SJWFAgreeConfig
