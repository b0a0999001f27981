/*
 * Holds the app source tag sent with common request parameters and the token storage key.
 */
package com.obroren.config

object NetConstants {
    var APP_SOURCE: String = "jsql"

    // token 的存储键
    const val TOKEN = "token"
}
