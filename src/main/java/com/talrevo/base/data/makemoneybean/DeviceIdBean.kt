package com.talrevo.base.data.makemoneybean

/** loginById: a non-empty token means logged in. */
data class DeviceIdBean(var token: String = "", var userId: Long = 0)
