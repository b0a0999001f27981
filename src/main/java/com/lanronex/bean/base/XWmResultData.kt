/*
 * Result wrapper that carries a success flag, a data payload, a caught exception or an error
 * message; the subtypes without data extend XWmResultData<Nothing>, so they fit any T.
 */
package com.lanronex.bean.base

sealed class XWmResultData<out T : Any> {
    data class IsSuccess(val isSuccess: Boolean) : XWmResultData<Nothing>()
    data class Success<out T : Any>(val data: T) : XWmResultData<T>()
    data class Error(val exception: Exception) : XWmResultData<Nothing>()
    data class ErrorMessage(val message: String) : XWmResultData<Nothing>()

    override fun toString(): String {
        /**
         * The when is exhaustive over the sealed subclasses, so it needs no else; ErrorMessage
         * prints only its raw text.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is ErrorMessage -> message
            is IsSuccess -> "IsSuccess[isSuccess=${this.isSuccess}]"
            is Error -> "Error[exception=$exception]"

        }
    }
}
