package com.lanronex.bean

/**
 * Every field has a default, so this builds with no arguments; user starts false, the others null.
 */
data class XWithdrawSuccessUserBean(
    //头像
    var pic : String? = null,
    //昵称
    var nick : String? = null,
    //内容
    var barrageType : Int? = null,
    //提现或者到账的 钱数
    var barrageValue : String? = null,
    //提现时分
    var barrageTime : String? = null,
    //到账，提现标志
    var barrageValueType : Int? = null,
    // 是否是用户
    var user : Boolean? = false
)
