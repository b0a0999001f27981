package com.melnorex.weather.zq.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.app.BKMyApplication
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKCityBean

/**
 * The user's saved cities, kept in the key-value store (BKMmkvUtil) as JSON, in the order shown.
 * The location city is first; exactly one saved city is the default. City names come from the
 * app's city data (res/raw/bk_city.txt: "area code name" per line; xx0000 province, xxxx00 city).
 */
object BKCityUtils {
    private const val KEY_CITYS = "select_citys"
    private val gson = Gson()

    /** Area code → name, in the data file's order. */
    val cityData: LinkedHashMap<Int, String> by lazy {
        val map = LinkedHashMap<Int, String>()
        BKMyApplication.CONTEXT.resources.openRawResource(R.raw.bk_city).bufferedReader().useLines { lines ->
            lines.map { it.trim().split(" ", limit = 2) }.filter { it.size == 2 }.forEach { map[it[0].toInt()] = it[1] }
        }
        map
    }

    fun getSelectCitys(): MutableList<BKAdressManagerBean> {
        val json = BKMmkvUtil.getString(KEY_CITYS)
        if (json.isNullOrEmpty()) return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<BKAdressManagerBean>>() {}.type)
    }

    fun setCitys(citys: List<BKAdressManagerBean>) {
        BKMmkvUtil.set(KEY_CITYS, gson.toJson(citys))
    }

    /** Saves a city the user picked; the first saved city becomes the default. False if it is saved already. */
    fun addCity(bean: BKAdressManagerBean): Boolean {
        val citys = getSelectCitys()
        citys.firstOrNull { it.cityId == bean.cityId }?.let { it.isSaved = true; setCitys(citys); return false }
        bean.isDefault = citys.isEmpty()
        citys.add(bean)
        setCitys(citys)
        return true
    }

    fun deleteCity(bean: BKAdressManagerBean): Boolean {
        val citys = getSelectCitys()
        if (!citys.removeAll { it.cityId == bean.cityId }) return false
        setCitys(citys)
        return true
    }

    /** Makes [bean] the default city. */
    fun updateCity(bean: BKAdressManagerBean): Boolean {
        val citys = getSelectCitys()
        if (citys.none { it.cityId == bean.cityId }) return false
        citys.forEach { it.isDefault = it.cityId == bean.cityId }
        setCitys(citys)
        return true
    }

    /** Saves the page's copy of a city (its weather summary); [isSelect] marks the page being left for the city manager. */
    fun updateCityBean(bean: BKAdressManagerBean, isSelect: Boolean) {
        val citys = getSelectCitys()
        val saved = citys.firstOrNull { it.cityId == bean.cityId } ?: return
        saved.type = bean.type
        saved.iconId = bean.iconId
        saved.weatherRange = bean.weatherRange
        setCitys(citys)
    }

    /**
     * Adds or updates the location city (first in the list); 1 when the saved cities changed, else 0.
     * A city the user saved stays when the location moves on: it loses the location mark and keeps its place and default.
     */
    fun updateLocation(city: BKCityBean): Int {
        val code = city.code?.toIntOrNull() ?: return 0
        val citys = getSelectCitys()
        val old = citys.firstOrNull { it.isLocation }
        if (old != null && old.cityId == code) return 0
        val same = citys.firstOrNull { it.cityId == code }
        val bean = BKAdressManagerBean(city.province, city.city, city.district, code,
            isDefault = citys.isEmpty() || (old?.isDefault == true && !old.isSaved) || same?.isDefault == true,
            isLocation = true, isSaved = same != null)
        old?.isLocation = false
        citys.remove(same)
        if (old != null && !old.isSaved) citys[citys.indexOf(old)] = bean else citys.add(0, bean)
        setCitys(citys)
        return 1
    }

    fun findCityById(id: String?): String? = id?.toIntOrNull()?.let { cityData[it] }
}
