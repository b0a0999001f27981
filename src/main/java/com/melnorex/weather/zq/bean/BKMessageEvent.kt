package com.melnorex.weather.zq.bean

/** EventBus message: code is a city id (or -1), message names the event ("city_select", "city_select_change", "up"). */
class BKMessageEvent(val code: Int, val message: String)
