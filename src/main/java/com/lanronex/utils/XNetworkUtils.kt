package com.lanronex.utils

import com.lanronex.bean.base.XWmResultData
import java.io.IOException
import kotlinx.coroutines.CancellationException

//网络请求工具类，主要是为了方便 handle Api 返回的 Data
suspend fun <T : Any> safeApiCall(call: suspend () -> XWmResultData<T>): XWmResultData<T> {

    // Any Exception from call is returned as an Error result, not rethrown, except a cancellation.
    return try {
        call()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        //在此封装错误
        XWmResultData.Error(IOException("Failed to ad$e"))
    }
}
