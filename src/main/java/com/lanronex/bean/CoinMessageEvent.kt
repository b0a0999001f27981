package com.lanronex.bean

/**
 * Posted when the coin balance changes; coinRMB is the balance in yuan.
 */
class CoinMessageEvent(val coin: Int, val coinRMB: String)
