/*
 * Creates the SJWFApiService once per instance, on first access, for the given host type. Adds the
 * shared cookie jar to the OkHttp client it builds.
 */
package com.obroren.net

import com.talrevo.base.yapi.XCookieClass
import okhttp3.OkHttpClient

/**
 * Description: 这里传的是调用接口的时候的自己定义的接口类
 */
class RetrofitClient(hostType: Int) : BaseRetrofitClient() {
    // 这个就是包含写好的了所有接口的业务类，相当于被讲OKhttp实体类等都加到了SJWFApiService这个被写好的接口中方便调用
    val service: SJWFApiService by lazy {
        getService(
            SJWFApiService::class.java,
            hostType,
        )
    }

    @JvmName("serviceOf")
    fun getService(): SJWFApiService = service

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(XCookieClass.cookieJar)
    }

}
