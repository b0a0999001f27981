package com.talrevo.base

import com.lanronex.utils.XMmkvUtil
import com.melnorex.weather.zq.util.BKMmkvUtil
import com.talrevo.base.ext.XResult
import com.talrevo.base.ext.initDeviceId
import com.talrevo.base.yuts.YMmkvUtils
import com.tencent.mmkv.MMKV
import com.yx.encapsulation.wifi.utils.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {
    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun valuesWrittenUnderOneNameAreReadUnderTheOthers() {
        YMmkvUtils.set("token", "t-1") // the splash's login
        assertEquals("t-1", MmkvUtil.getString("token")) // the welfare view model
        assertEquals("t-1", XMmkvUtil.getString("token")) // the make-money client
        assertEquals("t-1", BKMmkvUtil.getString("token"))

        MmkvUtil.set("user_agreement", "https://agreements.example/u.html")
        assertEquals("https://agreements.example/u.html", YMmkvUtils.getString("user_agreement", ""))

        BKMmkvUtil.set("person_push", true)
        assertTrue(YMmkvUtils.getBoolean("person_push", false))
        XMmkvUtil.set("toolBar", 42)
        assertEquals(42, BKMmkvUtil.getInt("toolBar"))
    }

    @Test
    fun missingKeysGiveTheCallersDefaults() {
        assertEquals("default", YMmkvUtils.getString("platform", "default"))
        assertEquals(null, MmkvUtil.getString("privacy_agreement"))
        assertFalse(YMmkvUtils.getBoolean("app_is_log_debug", false))
        assertEquals(0, BKMmkvUtil.getInt("toolBar"))
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        var first = ""
        initDeviceId(object : XResult {
            override fun result(s: String) {
                first = s
            }
        })
        assertTrue(first.isNotEmpty())
        assertEquals(first, YSky.getFingerprint())
        assertEquals(first, XMmkvUtil.getString("fingerprint"))
    }
}
