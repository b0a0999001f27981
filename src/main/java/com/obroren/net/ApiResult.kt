/*
 * Wraps each Gson-decoded API response. apiData returns data only when code is 200 and otherwise
 * throws ApiException; the success flag is not consulted.
 */
package com.obroren.net

data class ApiResult<T>(
    val code: Int,
    val message: String,
    var data: T,
    val success: Boolean
) {

    // code 为 200 时返回具体的泛型数据，否则直接抛出 ApiException
    fun apiData(): T? {
        if (code == 200) {
            return data
        } else {
            throw ApiException(code, message)
        }
    }
}
