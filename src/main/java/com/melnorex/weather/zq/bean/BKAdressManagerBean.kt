package com.melnorex.weather.zq.bean

/** One saved city of the user (kept by BKCityUtils). cityId is the area code of the city data. */
data class BKAdressManagerBean(
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var cityId: Int = 0,
    var isDefault: Boolean = false,
    var isLocation: Boolean = false,
    var type: Int = 0,
    var iconId: Int = 0,
    var weatherRange: String? = null,
    /** The user saved this city (a location city can be one too); a location fix never removes it. */
    var isSaved: Boolean = false
)
