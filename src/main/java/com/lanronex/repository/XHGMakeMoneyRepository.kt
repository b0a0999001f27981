/*
 * Passes each money-related request straight to the remote data source and returns its
 * XWmResultData unchanged, whether it is a Success or not. It keeps no state of its own, so its
 * methods can be called in any order. Being suspend functions, they must run inside a coroutine.
 * Request maps are handed on as given, without keys being added or checked.
 */
package com.lanronex.repository

import android.util.Log

import com.lanronex.bean.DailyTaskBean
import com.lanronex.bean.DoCashBean
import com.lanronex.bean.DoSignBean
import com.lanronex.bean.DoneTaskBean
import com.lanronex.bean.UserAccountBean
import com.lanronex.bean.UserSignMessageBean
import com.lanronex.bean.WithDrawLimitBean
import com.lanronex.bean.XBarrageLibraryBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.repository.datasource.XWmRemoteDataSource

import retrofit2.http.Body

class XHGMakeMoneyRepository(private val remoteDataSource: XWmRemoteDataSource) {


    suspend fun getUserSignMessage(): XWmResultData<UserSignMessageBean> {
        // Writes an error-level log entry under the tag "wey" on every call, before the request
        // starts.
        Log.e("wey", "into request userSign2")
        val data = remoteDataSource.getUserSignMessage()
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun doSign(@Body map: Map<String, Any>): XWmResultData<DoSignBean> {
        val data = remoteDataSource.doSign(map)
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun getBarrageLibrary(map: Map<String, Any>): XWmResultData<XBarrageLibraryBean> {
        val data = remoteDataSource.getBarrageLibrary(map)
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun getDailyTask(): XWmResultData<DailyTaskBean> {
        val data = remoteDataSource.getDailyTask()
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun doCash(@Body map: Map<String, Any>): XWmResultData<DoCashBean> {
        val data = remoteDataSource.doCash(map)
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun getWithdrawLimit(): XWmResultData<WithDrawLimitBean> {
        val data = remoteDataSource.getWithdrawLimit()
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun getHomeAlert(map: MutableMap<String, Any>): XWmResultData<DoneTaskBean> {
        // This is served by the data source's getTakeDone call, so the method name differs from
        // the one it forwards to. The map is mutable but is not changed here.
        val data = remoteDataSource.getTakeDone(map)
        if (data is XWmResultData.Success) {
        }
        return data
    }

    suspend fun getUserAccount(): XWmResultData<UserAccountBean> {
        val data = remoteDataSource.getUserAccount()
        if (data is XWmResultData.Success) {
        }
        return data
    }
}
