package com.lanronex.api

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * JSON bodies both ways, through Gson.
 */
object XWmGsonConverterFactory {
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
