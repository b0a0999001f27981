package com.melnorex.weather.zq.bean.weather

/** One life index of the "moji" provider. */
class BKMojiLiveIndexBean(
    var code: Int = 0,
    var name: String? = null,
    var status: String? = null,
    var desc: String? = null
)
