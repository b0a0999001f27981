/*
 * Fetches the list of withdrawal records through the remote data source, passing the request map
 * through untouched.
 */
package com.lanronex.repository

import com.lanronex.bean.XWithDrawRecordsBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.repository.datasource.XWmRemoteDataSource

class XWithDrawRepository(private val remoteDataSource: XWmRemoteDataSource) {

    suspend fun getWithDrawList(map: MutableMap<String, Any>): XWmResultData<List<XWithDrawRecordsBean>> {
        // Every branch returns the data source's own result, so a Success or an Error reaches the
        // caller exactly as received.
        val data = remoteDataSource.getWithDrawList(map)
        if (data is XWmResultData.Success) {
            return data
        } else if (data is XWmResultData.Error) {

        }
        return data
    }
}
