/*
 * Interceptor that rebuilds each outgoing request with headers from a fixed map, via
 * XApixRequestHeaderHelper, before proceeding.
 */
package com.lanronex.api

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 拦截器
 * 1.添加网络统一请求头
 */
class XWmHttpCommonInterceptor(private val headMap : Map<String, Any>?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // headMap must be non-null despite its nullable type; a null map throws here on every
        // request.
        val requestBuilder = XApixRequestHeaderHelper.getCommonHeaders(request, headMap!!)
        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
    companion object {
        private const val TAG = "okhttp"
    }
}
