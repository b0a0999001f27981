/*
 * safeApiCall2 in the weather app delegates to this function.
 */
package com.obroren.utils

import com.obroren.bean.base.ResultData
import java.io.IOException

//网络请求工具类：请求中抛出的异常都变成 ResultData.Error
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        // The message embeds the exception's text, and e is not attached as the cause.
        ResultData.Error(IOException("Failed to $e"))
    }
}
