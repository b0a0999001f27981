/*
 * Holds a coin total, a yuan balance string and awarded coins, all defaulting to zero.
 */
package com.lanronex.bean

data class DoneTaskBean(
    //领取后的金币和余额（元）
    var coin: Int = 0,
    var coinRMB: String = "0",
    //本次获得的金币
    var awardCoin: Int = 0
)
