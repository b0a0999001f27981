package com.lanronex.api

//--------------------------------------Host--------------------------------------
var hostUrl: String = ""

// A non-empty hostUrl overrides the host chosen by hostType
fun getHost(hostType: Int): String {
    // A hostType other than NEW_URL leaves host unassigned, so reading it throws unless hostUrl is
    // set.
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = System.getProperty("app.api.host") ?: "https://app.service.example/"
    }
    if (hostUrl.isNotEmpty()) {
        host = hostUrl
    }
    return host
}
const val IS_DEBUG = false

const val NEW_URL = 2
const val BAIDU_URL = 4
