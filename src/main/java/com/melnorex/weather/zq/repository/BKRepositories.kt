package com.melnorex.weather.zq.repository

import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource

/** The base of the weather app's repositories: each hands its calls to the data source. */
open class Repository(protected val dataSource: BKRemoteDataSource)

/** Update checks. */
class BKMainRepository(dataSource: BKRemoteDataSource) : Repository(dataSource) {
    suspend fun getUpdate(body: BKUpdateRequest) = dataSource.getUpdateStatu(body)
}

/** Device login and the ip region. */
class BKSplashRepository(dataSource: BKRemoteDataSource) : Repository(dataSource) {
    suspend fun getIpRegion(map: Map<String, Any>) = dataSource.getIpRegion(map)

    suspend fun loginById(map: Map<String, Any>) = dataSource.loginByDeviceId(map)
}
