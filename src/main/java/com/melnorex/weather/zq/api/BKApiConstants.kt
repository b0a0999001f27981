package com.melnorex.weather.zq.api

/** The setting (a system property) that points every API client at its server. */
const val API_HOST_SETTING = "app.api.host"

const val baseUrl = "https://app.service.example/"

const val NEW_URL = 2
const val WEATHER_URL = 5

/** Host types 2 (app services) and 5 (weather) are served by one host; the setting overrides it. */
fun getHost(hostType: Int): String = System.getProperty(API_HOST_SETTING) ?: when (hostType) {
    NEW_URL, WEATHER_URL -> baseUrl
    else -> throw IllegalArgumentException("unknown host type $hostType")
}
