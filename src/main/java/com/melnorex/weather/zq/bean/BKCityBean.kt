package com.melnorex.weather.zq.bean

/** A location result: state 1 located, 0 failed; code is the area code. */
class BKCityBean {
    var state: Int? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}
