package com.melnorex.weather.zq.bean

/** The IP lookup's answer: cid is the area code of the city. */
class BKIpCityBean {
    var cid: String? = null
}
