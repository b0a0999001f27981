/*
 * Builds OkHttpClient and Retrofit instances for a service interface, in two variants that differ
 * in their header set and logging level. Each client gets a header interceptor whose map is
 * computed once, when the client is built, so values such as token and reqtime stay fixed for that
 * client's lifetime. Subclasses finish each builder through handleBuilder after the defaults are
 * set. Every getService or getHgService call builds a fresh client and Retrofit instance, so reuse
 * is left to the caller.
 */
package com.lanronex.api

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.lanronex.ext.XWmConstans
import com.lanronex.utils.XMmkvUtil

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * 封装的网络框架
 */
abstract class XWmBaseRetrofitClient {

    // Reads the response body into memory and re-wraps it
    private val mLoggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val t1 = System.nanoTime()
        val response = chain.proceed(chain.request())
        val t2 = System.nanoTime()
        val contentType = response.body?.contentType()
        // string() reads and closes the original body, so the body is rebuilt with the same
        // content type below. A null body stays null.
        val body = response.body?.string()
        response.newBuilder().body(body?.toResponseBody(contentType)).build()
    }

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        // BODY logs full headers and bodies, but only when the stored debug flag is set. BASIC
        // logs just the request and response lines.
        if (YMmkvUtils.getBoolean("app_is_log_debug", false)) {
            interceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
        }
        try {

            // Application interceptors run in the order they are added, so the header interceptor
            // runs first and both loggers see the request with its headers attached.
            builder.addInterceptor(XWmHttpCommonInterceptor(getCommonHeadParams()))
                .addInterceptor(interceptor)
                .addInterceptor(mLoggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)

            // This call comes last so that the subclass can add to or override the defaults, for
            // example by attaching a cookie jar.
            handleBuilder(builder)
        } catch (e: Exception) {
            // A client without its headers, timeouts or cookies would send requests without the
            // token, so the failure goes to the caller.
            throw e
        }
        return builder.build()
    }

    /**
     * Uses the same chain as getClient, but with the getHGHeaderParams headers and BASIC logging
     * regardless of the debug flag.
     */
    private fun getHgClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        builder.addInterceptor(XWmHttpCommonInterceptor(getHGHeaderParams()))
            .addInterceptor(interceptor)
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        handleBuilder(builder)
        return builder.build()
    }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)


    /**
     * hostType must be NEW_URL unless hostUrl is non-empty. Otherwise getHost reads an unset
     * lateinit and throws.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val builder = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(XWmGsonConverterFactory.create())
            .baseUrl(getHost(hostType))

        return builder.build()
            .create(serviceClass)
    }

    fun <S> getHgService(serviceClass: Class<S>, hostType: Int): S {
        Log.e("wey","into request userSign5")
        val builder = Retrofit.Builder()
            .client(getHgClient())
            .addConverterFactory(XWmGsonConverterFactory.create())
            .baseUrl(getHost(hostType))

        return builder.build()
            .create(serviceClass)
    }


    /**
     * 封装请求头
     */
    protected open fun getCommonHeadParams(): Map<String, Any> {
        val headerParamsMap: MutableMap<String, Any> = HashMap()
        val manufacturer = DeviceUtils.getManufacturer()
        val brand: String = manufacturer.lowercase(Locale.getDefault())
        val reqTime = System.currentTimeMillis()
        val appVersionName = AppUtils.getAppVersionName()
        // Strips the dots from the version name, so 1.2.3 becomes 123. A name with other
        // non-digits, such as 1.2-beta, throws NumberFormatException out of getClient.
        val versionCode = appVersionName.replace(".", "").toInt()
        headerParamsMap["brand"] = brand
        headerParamsMap["reqtime"] = reqTime
        headerParamsMap["reqAppSource"] = XWmConstans.APP_SOURCE
        headerParamsMap["appSource"] = XWmConstans.APP_SOURCE


        headerParamsMap["appVersion"] = versionCode
        headerParamsMap["reqimei"] = ""
        // A missing stored token becomes an empty string.
        val token = XMmkvUtil.getString("token") ?: ""
        headerParamsMap["token"] = token
        Log.e("wey",(headerParamsMap - "token").toString())
        return headerParamsMap
    }

    /**
     * A smaller header set: a fixed appSource of hgsp, the token and the numeric appVersion, with
     * no brand or reqtime.
     */
    protected open fun getHGHeaderParams(): Map<String, Any> {
        Log.e("wey","into request header")

        val headerParamsMap: MutableMap<String, Any> = HashMap()
        val token = XMmkvUtil.getString("token") ?: ""

        val appVersionName = AppUtils.getAppVersionName()
        val versionCode = appVersionName.replace(".", "").toInt()

        headerParamsMap["appSource"] = "hgsp"
        headerParamsMap["token"] = token
        headerParamsMap["appVersion"] = versionCode

        return headerParamsMap
    }


    companion object {
        /**
         * Timeout in seconds, used for reads and writes; the connect timeout is fixed at 10
         * seconds.
         */
        private const val TIME_OUT = 20

    }
}
