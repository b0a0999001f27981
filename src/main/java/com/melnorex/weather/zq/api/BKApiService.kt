/*
 * Retrofit interface whose suspend functions each return an ApiResult. @JvmSuppressWildcards keeps
 * the Map<String, Any> parameters free of Java wildcards so Retrofit accepts them.
 */
package com.melnorex.weather.zq.api

import com.melnorex.weather.zq.bean.BKFeedbackBean
import com.melnorex.weather.zq.bean.BKUpdateBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.bean.IpRegion
import com.melnorex.weather.zq.bean.weather.BKWeather
import com.obroren.net.ApiResult
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The weather app's endpoints. */
@JvmSuppressWildcards
interface BKApiService {

    /**
     * The bean is written as the request body by the client's Gson converter.
     */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body bean: BKFeedbackBean): ApiResult<String>

    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body body: BKUpdateRequest): ApiResult<BKUpdateBean>

    @FormUrlEncoded
    @POST("weather/v1/getWeatherInfo")
    suspend fun postWeatherInfo(@HeaderMap headers: Map<String, Any>, @FieldMap map: Map<String, Any>): ApiResult<BKWeather>

    /**
     * Each map entry becomes a query parameter on the GET request.
     */
    @GET("app-customer-web/ip-region/view-ip")
    suspend fun getIpRegion(@QueryMap map: Map<String, Any>): ApiResult<IpRegion>
}
