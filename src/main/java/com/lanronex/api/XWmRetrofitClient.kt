/*
 * Concrete client that adds a cookie jar and lazily creates one XWmApiService for each client
 * variant.
 */
package com.lanronex.api

import com.talrevo.base.yapi.XCookieClass

import okhttp3.OkHttpClient

class XWmRetrofitClient(hostType: Int) : XWmBaseRetrofitClient() {

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(XCookieClass.getCookieJar())
    }

    /**
     * Lazy, so the headers and token are captured on first access and kept from then on.
     */
    val service: XWmApiService by lazy {
        return@lazy getService(XWmApiService::class.java, hostType)
    }
    val hgService: XWmApiService by lazy {
        return@lazy getHgService(XWmApiService::class.java, hostType)
    }
}
