/*
 * Aliases that let code in this package use the repository classes of
 * com.melnorex.weather.zq.repository by shorter local names.
 */
package app.feedback.viewmodel.repository

/** The weather app's repositories under these names. */
typealias MainRepository = com.melnorex.weather.zq.repository.BKMainRepository
typealias SplashRepository = com.melnorex.weather.zq.repository.BKSplashRepository
typealias WeatherRepository = com.melnorex.weather.zq.repository.WeatherRepository
typealias Repository = com.melnorex.weather.zq.repository.Repository
