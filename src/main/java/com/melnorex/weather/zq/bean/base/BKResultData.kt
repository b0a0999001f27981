/*
 * A call's outcome: Success with nullable data, a caught Exception, or an error message.
 */
package com.melnorex.weather.zq.bean.base

sealed class BKResultData<out T> {
    data class Success<out T>(val data: T?) : BKResultData<T>()
    data class Error(val exception: Exception) : BKResultData<Nothing>()
    data class ErrorMessage(val message: String) : BKResultData<Nothing>()
}
