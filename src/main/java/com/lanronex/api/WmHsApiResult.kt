/*
 * Response envelope whose apiData returns data when code is 10000 and otherwise throws
 * XWmApiException.
 */
package com.lanronex.api

data class WmHsApiResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    fun apiData(): T? {
        if (code != 10000) {
            throw XWmApiException(code, message)
        }
        return data
    }
}
