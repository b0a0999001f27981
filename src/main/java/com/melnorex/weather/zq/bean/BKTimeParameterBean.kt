package com.melnorex.weather.zq.bean

/** One two-hour period of a day's almanac: e.g. "甲子时", "23:00-00:59", "吉", and its 宜/忌. */
class BKTimeParameterBean(val name: String, val time: String, val luck: String, val yi: String, val ji: String)
