/*
 * Carries a server error code and message as an unchecked exception, thrown by ApiResult.apiData.
 */
package com.obroren.net

class ApiException(code: Int, message: String) : RuntimeException() {
    var code = code
    override var message = message

}
