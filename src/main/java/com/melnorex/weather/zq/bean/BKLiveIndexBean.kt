package com.melnorex.weather.zq.bean

/** One life index cell: name, status, icon resource, description and grid order. */
class BKLiveIndexBean(
    var name: String?,
    var status: String?,
    var icon: Int,
    var desc: String?,
    var sort: Int? = 0
)
