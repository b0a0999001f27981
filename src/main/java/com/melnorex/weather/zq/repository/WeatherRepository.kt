package com.melnorex.weather.zq.repository

import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource

/**
 * The data source is a plain constructor parameter, not a property, so this class keeps no
 * reference to it.
 */
class WeatherRepository(mainDatasource: BKRemoteDataSource)
