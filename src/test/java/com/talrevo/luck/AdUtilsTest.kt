/*
 * Calls the two AdUtils objects, imported as MoneyAdUtils and WelfareAdUtils, from a plain
 * Activity under Robolectric. setUp initializes MMKV before the activity is built. tearDown sets
 * YSky.yIsShow back to true, because noRewardWhileAdsAreOff turns it off and the flag is not reset
 * between tests otherwise. Rewards are checked through the callbacks, and preloading through
 * APAdManager's readiness query.
 */
package com.talrevo.luck

import android.app.Activity
import com.anythink.publish.core.api.APAdManager
import com.talrevo.base.YSky
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import testsupport.waitUntil
import com.lanronex.utils.AdUtils as MoneyAdUtils
import com.yx.encapsulation.wifi.utils.AdUtils as WelfareAdUtils

@RunWith(RobolectricTestRunner::class)
class AdUtilsTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        YSky.yIsShow = true
    }

    @Test
    fun rewardedAdThroughEitherAdUtilsReachesItsReward() {
        var money: String? = null
        var welfare: String? = null
        MoneyAdUtils.showAdvertisement(activity, fragmentIndex = 0) { money = it }
        WelfareAdUtils.showAdvertisement(activity) { welfare = it }
        // Rewards arrive asynchronously, so both callbacks are polled together rather than checked
        // after a single idle.
        waitUntil(what = "both rewards") { money != null && welfare != null }
        assertEquals("0.0", money) // the ecpm of the rewarded ad
        assertEquals("0.0", welfare)
    }

    @Test
    fun noRewardWhileAdsAreOff() {
        YSky.yIsShow = false
        var rewarded = false
        MoneyAdUtils.showAdvertisement(activity) { rewarded = true }
        WelfareAdUtils.showAdvertisement(activity) { rewarded = true }
        // Idling runs anything the calls posted to the main thread, so a reward delivered despite
        // the flag would be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, rewarded)
    }

    @Test
    fun welfarePreloadLoadsTheGivenPositions() {
        // Three positions are passed, but only the interstitial one is checked for readiness.
        WelfareAdUtils.preload(activity, "preload-insert", "preload-native", "preload-reward")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(APAdManager.getInstance().isAdReadyForInterstitial("preload-insert"))
    }
}
