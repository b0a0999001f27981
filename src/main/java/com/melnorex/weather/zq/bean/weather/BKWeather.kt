package com.melnorex.weather.zq.bean.weather

/** A city's weather as the server sends it. */
class BKWeather
