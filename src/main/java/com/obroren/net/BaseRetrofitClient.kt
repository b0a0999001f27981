/*
 * Builds Retrofit services over an OkHttp client that subclasses can extend. getService makes a
 * fresh client through getClient. getClient captures the common parameters once, adds the
 * parameter, logging and body re-reading interceptors in that order, and sets the timeouts. It
 * then calls handleBuilder so a subclass can add its own settings before build. Response bodies
 * are decoded with Gson into the service's declared return types.
 */
package com.obroren.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.obroren.config.NetConstants
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description: 这里封装了Retrofit的实体类，逻辑实现，这里主要对OkHttp中对部分社东西进行了处理包括公共请求头参数等
 */

abstract class BaseRetrofitClient {

    /**
     * Reads the whole body into a string, then rebuilds the response with a new body of the same
     * media type, so callers further up can still read it; a missing body stays null.
     */
    private val mLoggingInterceptor = Interceptor { chain: Interceptor.Chain ->
        val response = chain.proceed(chain.request())
        val mediaType = response.body?.contentType()
        val content = response.body?.string()
        response.newBuilder()
            .body(content?.toResponseBody(mediaType)).build()
    }

    /**
     * Called last in getClient, after the shared interceptors and timeouts, so settings added here
     * sit on top of them.
     */
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)




    /**
     * Each call builds a new OkHttpClient and Retrofit instance. getHost throws for any hostType
     * other than NEW_URL.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val okClient = getClient()
        val retrofit = Retrofit.Builder()
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }


    /**
     * 构建实体类
     */
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        //设置 Debug Log 模式
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // 拦截器添加公共参数
        builder.addInterceptor(HttpCommonInterceptor(getCommonHeadParams()))
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Runs before build so subclass settings such as a cookie jar are part of the built
        // client.
        handleBuilder(builder)
        return builder.build()
    }

    /**
     * Evaluated once per client inside getClient, so reqtime and token keep their creation-time
     * values for every request that client sends.
     */
    protected open fun getCommonHeadParams(): Map<String, Any> {
        val headParam: MutableMap<String, Any> = HashMap() // 公共参数record，要在拦截器里面得到的都可以写在这里
        var brand: String = DeviceUtils.getManufacturer()
        brand = brand.lowercase(Locale.getDefault())
        val reqtime = System.currentTimeMillis()
        var appVersionName: String = AppUtils.getAppVersionName()
        appVersionName = appVersionName.replace(".", "")
        // Drops the dots and parses the result, e.g. 1.2.3 becomes 123; a version name with
        // letters throws NumberFormatException here.
        val version = appVersionName.toInt()
        var imei: String = DeviceUtils.getUniqueDeviceId()
        imei = imei.lowercase(Locale.getDefault())
        headParam["brand"] = brand
        headParam["reqtime"] = reqtime
        headParam["reqAppSource"] = NetConstants.APP_SOURCE
        headParam["appSource"] = NetConstants.APP_SOURCE
        headParam["appVersion"] = version
        headParam["reqimei"] = ""
        // A missing stored token or channel value is sent as an empty string rather than omitted.
        headParam["token"] = YMmkvUtils.getString(NetConstants.TOKEN) ?: ""
        headParam["channel"] = YMmkvUtils.getString("dst_chl") ?: ""
        return headParam
    }

    companion object {
        /**
         * Used for both the connect and read timeouts.
         */
        private const val TIME_OUT = 5 // 秒，超出此时间则报超时异常
    }
}
