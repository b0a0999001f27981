/*
 * Maps a host type to the API base URL. Only NEW_URL resolves, taking the app.api.host system
 * property and falling back to newUrl.
 */
package com.obroren.net

const val IS_DEBUG = false
const val newUrl = "https://app.service.example/"
const val debugUrl = "https://t-app.service.example/"
const val debugUrl2 = "https://game-dev.service.example:8443/"

const val NEW_URL = 2

// 仅支持 NEW_URL，其它类型会因 host 未初始化而抛出异常
fun getHost(hostType: Int): String {
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = System.getProperty("app.api.host", newUrl)
    }
    return host
}
