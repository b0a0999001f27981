/*
 * Stores the weather request headers and parameters so that invoking the object later runs the
 * data source's weather request.
 */
package com.melnorex.weather.zq.repository.datasource

class GetWeatherInfoSuspend(
	private val dataSource: BKRemoteDataSource,
	private val headers: Map<String, Any>,
	private val params: Map<String, Any>
) {

	/**
	 * Each call sends the same stored header and parameter maps again.
	 */
	suspend operator fun invoke()=
		dataSource.getWeatherInfo(headers, params)


}
