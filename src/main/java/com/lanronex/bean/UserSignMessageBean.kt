/*
 * Nullable sign-in state fields; null means the value was not supplied.
 */
package com.lanronex.bean

data class UserSignMessageBean(
    //今天是7天中的第几天（从1开始）
    var day: Int? = null,
    //今天是否已签到
    var signed: Boolean? = null,
    //已签到天数
    var dayCount: Int? = null
)
