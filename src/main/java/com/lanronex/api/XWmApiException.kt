/*
 * Unchecked exception that carries the server's error code and message, both mutable.
 */
package com.lanronex.api

class XWmApiException(var code: Int, override var message: String) : RuntimeException()
