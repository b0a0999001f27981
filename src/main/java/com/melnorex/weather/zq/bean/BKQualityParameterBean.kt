package com.melnorex.weather.zq.bean

/** One pollutant for the detail screen: [type] its Chinese name, [name] its symbol, [value] its reading. */
class BKQualityParameterBean(var type: String?, var name: String?, var value: Int)
