package com.melnorex.weather.zq.bean.weather

import com.google.gson.annotations.SerializedName

/** One life index of the "hf" provider. */
class BKHFIndicesBean(
    @SerializedName("ID") private var id: Int = 0,
    var localDateTime: String? = null,
    var name: String? = null,
    var category: String? = null,
    var text: String? = null
) {
    fun getID(): Int = id
}
