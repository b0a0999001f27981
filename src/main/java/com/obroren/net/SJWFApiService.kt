/*
 * Declares suspend endpoints that Retrofit turns into HTTP calls against the base URL from
 * getHost. Each response is decoded by Gson into an ApiResult, whose apiData yields the payload or
 * throws ApiException. Every call is a POST except getIpRegion, a GET that sends its map as query
 * parameters. Bodies are either loose maps or typed beans, serialised to JSON.
 * JvmSuppressWildcards keeps the Map and List types free of wildcards on the JVM. doSign, doCash,
 * getDoneTask and getWithDrawList also take encryptedKey, sign, requestId and timestamp, which the
 * caller must supply.
 */
package com.obroren.net

import com.talrevo.base.data.makemoneybean.BarrageLibraryBean
import com.talrevo.base.data.makemoneybean.DailyTaskBean
import com.talrevo.base.data.makemoneybean.DeviceIdBean
import com.talrevo.base.data.makemoneybean.DoCashBean
import com.talrevo.base.data.makemoneybean.DoSignBean
import com.talrevo.base.data.makemoneybean.DoneTaskBean
import com.talrevo.base.data.makemoneybean.IpRegion
import com.talrevo.base.data.makemoneybean.SJWFFeedbackBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateRequest
import com.talrevo.base.data.makemoneybean.UserAccountBean
import com.talrevo.base.data.makemoneybean.UserSignMessageBean
import com.talrevo.base.data.makemoneybean.WeChatLoginBean
import com.talrevo.base.data.makemoneybean.WifiInfoBody
import com.talrevo.base.data.makemoneybean.WifiPasswordBean
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.talrevo.base.data.makemoneybean.WithdrawalProductNumbers
import com.obroren.bean.AgreeBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Description: 这里是具体的接口对写法，包含公共参数等，不过最终返回的数据结构是ApiResult的数据结构需要gson解析
 *
 */
@JvmSuppressWildcards
interface SJWFApiService {

    /**
     * 获取协议配置
     */
    @POST("gj_app/v1/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResult<List<AgreeBean>>


    /**
     * Posts to the same path as wifiSubmit; this variant sends an untyped map instead of a
     * WifiInfoBody, and both expect a string payload.
     */
    @POST("earn/v1/wifi/submit")
    suspend fun postWifiMsg(@Body map: Map<String, Any?>): ApiResult<String>


    /**
     * Shares its path with getWifi but decodes data as WifiPasswordBean rather than a string. The
     * two calls differ only in body type and the payload shape the caller expects.
     */
    @POST("earn/v1/wifi/get")
    suspend fun getWifiMsg(@Body map: Map<String, Any?>): ApiResult<WifiPasswordBean>

    /**
     * 登陆接口设备id
     */
    @POST("user/v1/loginById")
    suspend fun loginById(@Body map: Map<String, Any?>): ApiResult<DeviceIdBean>

    /**
     *  登陆接口微信
     */
    @POST("user/v1/loginByWx")
    suspend fun loginByWx(@Body map: Map<String, Any?>): ApiResult<WeChatLoginBean>

    /**
     * 更新用户的今日签到
     */
    @POST("user/v1/task/doSign")
    suspend fun doSign(
        @Body map: Map<String, Any?>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): ApiResult<DoSignBean>

    /**
     * 获取用户账户信息
     */
    @POST("user/v1/account/getUserAccount")
    suspend fun getUserAccount(): ApiResult<UserAccountBean>


    /**
     * 获取可提现次数
     */
    @POST("user//v1/withdrawal/numberOfLimit")
    suspend fun getCanDoCashTimes(): ApiResult<WithdrawalProductNumbers>


    /**
     * The four signing values are appended to the URL query string, not the JSON body, so they are
     * visible in the request URL; timestamp is sent as a Long. The DoCashBean payload reaches the
     * caller only through apiData, and only when code is 200.
     */
    @POST("user/v1/withdrawal/doCash")
    suspend fun doCash(
        @Body map: Map<String, Any?>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): ApiResult<DoCashBean>


    /**
     * 获取用户的签到信息
     */
    @POST("user/v1/task/getSignRewardList")
    suspend fun getUserSignMessage(): ApiResult<UserSignMessageBean>


    /**
     * 每日任务
     */
    @POST("user/v1/task/daily")
    suspend fun getDailyTask(): ApiResult<DailyTaskBean>


    /**
     * 完成任务
     */

    @POST("user/v1/task/done")
    suspend fun getDoneTask(
        @Body map: Map<String, Any?>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): ApiResult<DoneTaskBean>

    /**
     * 获取弹幕列表
     */
    @POST("user/v1/step/getBarrageLibrary")
    suspend fun getBarrageLibrary(@Body map: Map<String, Any?>): ApiResult<BarrageLibraryBean>


    /**
     * 获取提现记录列表
     */
    @POST("user/v1/withdrawal/list")
    suspend fun getWithDrawList(
        @Body map: Map<String, Any?>,
        @Query("encryptedKey") encryptedKey: String,
        @Query("sign") sign: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): ApiResult<List<WithDrawRecordsBean>>


    /**
     * 校验 token
     */
    @POST("user/v1/token")
    suspend fun checkToken(): ApiResult<String>


    /**
     * 获取更新信息
     */
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body body: SJWFUpdateRequest): ApiResult<SJWFUpdateBean>

    /**
     * 获取 WiFi 信息
     */
    @POST("earn/v1/wifi/get")
    suspend fun getWifi(@Body wifiInfoBody: WifiInfoBody): ApiResult<String>


    /**
     * 提交 WiFi 信息
     *
     */
    @POST("earn/v1/wifi/submit")
    suspend fun wifiSubmit(@Body wifiInfoBody: WifiInfoBody): ApiResult<String>

    /**
     * 获取 IP 归属地
     */
    @GET("app-customer-web/ip-region/view-ip")
    suspend fun getIpRegion(
        @QueryMap map: Map<String, Any?>,
    ): ApiResult<IpRegion>

    /**
     * 反馈提交
     */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body map: SJWFFeedbackBean): ApiResult<String>
}
