package com.melnorex.weather.zq.repository

import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource

/**
 * The weather repository: hands the weather request to the data source.
 */
class WeatherRepository(mainDatasource: BKRemoteDataSource) : Repository(mainDatasource) {
    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) = dataSource.getWeatherInfo(headers, map)
}
