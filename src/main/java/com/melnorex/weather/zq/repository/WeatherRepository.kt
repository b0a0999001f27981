package com.melnorex.weather.zq.repository

import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource

/**
 * The weather repository: hands the weather request to the data source.
 */
class WeatherRepository(dataSource: BKRemoteDataSource) : Repository(dataSource) {
    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) = dataSource.getWeatherInfo(headers, map)
}
