/*
 * Thin layer over SJWFRemoteDataSource in which each suspend method calls one data-source method
 * and returns its ResultData as received, with no caching, retries or mapping. Methods that take a
 * Map hand the caller's map straight on, so any required keys are set by the caller. Callers must
 * run these methods from a coroutine or another suspend function.
 */
package com.yx.encapsulation.wifi.repo

import android.util.Log
import com.talrevo.base.data.makemoneybean.BarrageLibraryBean
import com.talrevo.base.data.makemoneybean.DailyTaskBean
import com.talrevo.base.data.makemoneybean.DoCashBean
import com.talrevo.base.data.makemoneybean.DoSignBean
import com.talrevo.base.data.makemoneybean.DoneTaskBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateRequest
import com.talrevo.base.data.makemoneybean.UserAccountBean
import com.talrevo.base.data.makemoneybean.UserSignMessageBean
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.talrevo.base.data.makemoneybean.WithdrawalProductNumbers
import com.obroren.bean.base.ResultData
import com.yx.encapsulation.wifi.repo.datasource.SJWFRemoteDataSource

class SJWFMainRepository constructor(
    private val mainDatasource: SJWFRemoteDataSource) {

  /**
   * Forwards to getUpdateStatu, whose name differs from this method's.
   */
  suspend fun getUpdate(body:SJWFUpdateRequest):ResultData<SJWFUpdateBean> =
      mainDatasource.getUpdateStatu(body)


  suspend fun getUserAccount():ResultData<UserAccountBean> = mainDatasource.getUserAccount()

    suspend fun getUserSignMessage():ResultData<UserSignMessageBean> =
        mainDatasource.getUserSignMessage()

  suspend fun doSign(map: Map<String,Any>):ResultData<DoSignBean> = mainDatasource.doSign(map)

    suspend fun getDailyTask():ResultData<DailyTaskBean> = mainDatasource.getDailyTask()

    suspend fun getTakeDone(map: Map<String,Any>):ResultData<DoneTaskBean> =
        mainDatasource.getTakeDone(map)

    /**
     * This is the only method here that does more than delegate, because it first writes an
     * error-level log under the tag "wey".
     */
    suspend fun getBarrageLibrary(map: Map<String,Any>):ResultData<BarrageLibraryBean> {
        Log.e("wey", "into getBarrage2")
        return mainDatasource.getBarrageLibrary(map)
    }

    /**
     * Forwards to getCanDoCashNum, whose name differs from this method's.
     */
    suspend fun getCanDoCashTimes():ResultData<WithdrawalProductNumbers> =mainDatasource
        .getCanDoCashNum()


    suspend fun doCash(map: Map<String, Any>):ResultData<DoCashBean> =mainDatasource
        .doCash(map)

    /**
     * Unlike the other methods, this one returns a list of records inside the ResultData.
     */
    suspend fun getWithDrawList(map: Map<String, Any>):ResultData<List<WithDrawRecordsBean>> =
        mainDatasource.getWithDrawList(map)
}
