/*
 * Exercises BKLocationUtils and BKCityUtils together under Robolectric. The location fix is
 * supplied through the AMapLocationClient.LOCATION_SETTING system property as province, city,
 * district and city id, and clear() removes it after each test. Leaving the property unset is how
 * the error test gets a failed fix. locate() runs one location pass and reports what the observer
 * saw. The tests then check the order of the saved city list and its isLocation and isDefault
 * flags.
 */
package com.melnorex.weather.zq.util

import android.os.Looper
import com.amap.api.location.AMapLocationClient
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location fix becomes the location city (first in the saved cities); an error changes nothing. */
@RunWith(RobolectricTestRunner::class)
class CityLocationTest {
    @After
    fun clear() {
        System.clearProperty(AMapLocationClient.LOCATION_SETTING)
    }

    private fun locate(): Int {
        val location = BKLocationUtils.getInstance()
        // Stays -1 if the observer never ran, which keeps a missing callback apart from a failed
        // fix, which gives 0.
        var result = -1
        // A fix with state 1 goes to updateLocation and its result is kept, while any other state
        // gives 0. The observer is removed after its first notice because getInstance hands out
        // the same object each time, and a leftover observer would also fire during the next
        // locate().
        location.setObserver { o, _ -> result = if ((o as BKLocationUtils).city.state == 1) BKCityUtils.updateLocation(o.city) else 0; location.deleteObservers() }
        location.startLocation()
        // Running the main looper's queued work is what lets the observer fire before the result
        // is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    @Test
    fun locationCityIsAddedFirstThenKeptOrReplaced() {
        BKCityUtils.addCity(BKAdressManagerBean("浙江省", "杭州市", "西湖区", 330106))
        System.setProperty(AMapLocationClient.LOCATION_SETTING, "广东省,深圳市,南山区,440305")
        assertEquals(1, locate())
        assertEquals(listOf(440305, 330106), BKCityUtils.getSelectCitys().map { it.cityId })
        assertTrue(BKCityUtils.getSelectCitys()[0].isLocation)
        // The same fix a second time returns 0.
        assertEquals(0, locate())

        System.setProperty(AMapLocationClient.LOCATION_SETTING, "浙江省,杭州市,西湖区,330106")
        assertEquals(1, locate())
        val citys = BKCityUtils.getSelectCitys()
        // A fix that matches the saved city drops the earlier location entry and leaves one city
        // that is both the location and the default.
        assertEquals(listOf(330106), citys.map { it.cityId })
        assertTrue(citys[0].isLocation && citys[0].isDefault)
    }

    @Test
    fun aSavedCityStaysWhenTheLocationMovesOn() {
        BKCityUtils.addCity(BKAdressManagerBean("浙江省", "宁波市", "海曙区", 330203))
        System.setProperty(AMapLocationClient.LOCATION_SETTING, "浙江省,宁波市,海曙区,330203")
        assertEquals(1, locate())
        assertEquals(listOf(330203), BKCityUtils.getSelectCitys().map { it.cityId })
        System.setProperty(AMapLocationClient.LOCATION_SETTING, "广东省,深圳市,福田区,440304")
        assertEquals(1, locate())
        val citys = BKCityUtils.getSelectCitys()
        // The hand-added city the location moved away from is kept behind the new location city
        // and stays the default.
        assertEquals(listOf(440304, 330203), citys.map { it.cityId })
        assertEquals(listOf(true, false), citys.map { it.isLocation })
        assertEquals(listOf(false, true), citys.map { it.isDefault })
    }

    @Test
    fun locationErrorChangesNothing() {
        BKCityUtils.addCity(BKAdressManagerBean("浙江省", "杭州市", "西湖区", 330106))
        assertEquals(0, locate())
        assertEquals(listOf(330106), BKCityUtils.getSelectCitys().map { it.cityId })
        // findCityById still finds the district for an id that is not in the saved list.
        assertEquals("南山区", BKCityUtils.findCityById("440305"))
    }
}
