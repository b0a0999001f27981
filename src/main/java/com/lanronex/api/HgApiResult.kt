/*
 * Generic response envelope holding a status code, a payload, a message and a success flag.
 */
package com.lanronex.api

data class HgApiResult<T>(
    val code: Int,
    val data: T,
    val message: String,
    val success: Boolean
)
