package com.talrevo.base.data.makemoneybean

/** One withdraw barrage line: avatar, nickname, amount. */
data class WithdrawSuccessUserBean(var pic: String? = null, var nick: String? = null, var barrageValue: String? = null)
