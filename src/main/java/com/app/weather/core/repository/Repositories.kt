package com.app.weather.core.repository

/** The weather app's repositories under these names. */
typealias MainRepository = com.melnorex.weather.zq.repository.BKMainRepository
typealias DataRepository = com.melnorex.weather.zq.repository.WeatherRepository
typealias RemoteRepository = core.common.module.base.repository.FeedbackRepository
