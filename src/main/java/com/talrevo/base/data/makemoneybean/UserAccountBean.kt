package com.talrevo.base.data.makemoneybean

/** Coins and their value in yuan (a decimal string). */
data class UserAccountBean(var coin: Long = 0, var coinRMB: String = "0")
