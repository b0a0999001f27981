package com.obroren.bean.base

/**
 * Cases that carry no T use Nothing, so one instance fits any ResultData<T>.
 */
sealed class ResultData<out T> {
    data class IsSuccess(val isSuccess: Boolean) : ResultData<Nothing>()
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
    data class ErrorMessage(val message: String) : ResultData<Nothing>()
}
