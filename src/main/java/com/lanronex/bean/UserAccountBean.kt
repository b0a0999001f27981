/*
 * Holds a coin count, its yuan balance as text and a bound flag.
 */
package com.lanronex.bean

data class UserAccountBean(
    //金币
    var coin: Int = 0,
    //金币折合的余额（元）
    var coinRMB: String = "0",
    var bindWx: Boolean = false
)
