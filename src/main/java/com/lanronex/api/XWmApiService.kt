/*
 * Declares the backend endpoints as suspending Retrofit POST calls, and each call decodes into an
 * HgApiResult envelope around a bean type. Most reads take no arguments, and getBarrageLibrary
 * takes only a body. Withdrawal listing, task completion, signing and cash-out send a body map
 * plus encryptedKey, sign, requestId and timestamp query parameters, which the caller must compute
 * beforehand. Paths are relative, so they resolve against the base URL that XWmBaseRetrofitClient
 * takes from getHost.
 */
package com.lanronex.api

import com.lanronex.bean.DailyTaskBean
import com.lanronex.bean.DoCashBean
import com.lanronex.bean.DoSignBean
import com.lanronex.bean.DoneTaskBean
import com.lanronex.bean.UserAccountBean
import com.lanronex.bean.UserSignMessageBean
import com.lanronex.bean.WithDrawLimitBean
import com.lanronex.bean.XBarrageLibraryBean
import com.lanronex.bean.XWithDrawRecordsBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Without this annotation, Kotlin would emit wildcard generics such as Map<String, ? extends
 * Object> in the method signatures that Retrofit reads through Java reflection. Suppressing them
 * keeps the declared types exact for parameter and response conversion.
 */
@JvmSuppressWildcards
interface XWmApiService {

    //获取弹幕库
    @POST("user//v1/step/getBarrageLibrary")
    suspend fun getBarrageLibrary(@Body body: Map<String, Any>): HgApiResult<XBarrageLibraryBean>


    //获取签到奖励信息
    @POST("user//v1/task/getSignRewardList")
    suspend fun getUserSignMessage(): HgApiResult<UserSignMessageBean>

    //提现记录
    @POST("user/v1/withdrawal/list")
    suspend fun getWithDrawList(
        @Body body: Map<String, Any>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timeStamp: Long
    ): HgApiResult<List<XWithDrawRecordsBean>>




    //任务中心
    @POST("user//v1/task/daily")
    suspend fun getDailyTask(): HgApiResult<DailyTaskBean>

    //任务完成
    @POST("user/v1/task/done")
    suspend fun getDoneTask(
        @Body body: Map<String, Any>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timeStamp: Long
    ): HgApiResult<DoneTaskBean>

    //签到
    @POST("user//v1/task/doSign")
    suspend fun doSign(
        @Body body: Map<String, Any>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timeStamp: Long
    ): HgApiResult<DoSignBean>


    // 获取用户账户信息
    @POST("user/v1/account/getUserAccount")
    suspend fun getUserAccount(): HgApiResult<UserAccountBean>

    //获取用户提现限制次数
    @POST("user/v1/withdrawal/numberOfLimit")
    suspend fun getWithdrawLimit(): HgApiResult<WithDrawLimitBean>

    //执行提现
    @POST("user/v1/withdrawal/doCash")
    suspend fun doCash(
        @Body body: Map<String, Any>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timeStamp: Long
    ): HgApiResult<DoCashBean>
}
