/*
 * Runs the splash screen under Robolectric with the ServerRule test server, covering the agreement
 * dialog, login and the hand-off to MainActivity. Each test first sets the stored agreement flag
 * through BKAppConfig, because that flag decides whether the dialog appears at all. Agreeing
 * records the flag, logs in and stores the token and user id, while declining finishes the screen
 * without recording anything. The main screen opens only after a delay, so tests poll isFinishing,
 * and closing the splash inside that delay must start nothing.
 */
package com.melnorex.weather.zq.ui.splash

import android.os.Looper
import android.view.View
import com.melnorex.weather.zq.config.BKAppConfig
import com.melnorex.weather.zq.ui.MainActivity
import com.talrevo.base.yuts.YMmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import testsupport.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun agreeLogsInAndOpensTheMainScreen() {
        BKAppConfig.saveAgreement(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(com.jljz_wifi.R.id.tv_agree)!!.performClick()
        assertTrue(BKAppConfig.isAgree())
        // Login finishes asynchronously, so the test waits for the token. The stored token is then
        // looked up on the server to prove that user_id holds that user's id.
        waitUntil(what = "token") { YMmkvUtils.getString("token").isNotEmpty() }
        val user = server.server.users.byToken(YMmkvUtils.getString("token"))!!
        assertEquals(user.id.toString(), YMmkvUtils.getString("user_id"))
        waitUntil(what = "main screen") { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getStringExtra("tag"))
    }

    @Test
    fun declineClosesAndAsksAgainNextLaunch() {
        BKAppConfig.saveAgreement(false)
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Declining finishes the splash at once and leaves the agreement unrecorded.
        ShadowDialog.getLatestDialog().findViewById<View>(com.jljz_wifi.R.id.tv_cancel)!!.performClick()
        assertTrue(first.isFinishing)
        assertFalse(BKAppConfig.isAgree())
        // Clears the first launch's dialog so the check below can only see a dialog shown by the
        // second launch.
        ShadowDialog.reset()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun launchAfterAgreeingSkipsTheDialog() {
        BKAppConfig.saveAgreement(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        waitUntil(what = "main screen") { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun closedWithinTheDelayOpensNoMainScreen() {
        BKAppConfig.saveAgreement(true)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The activity is destroyed before any looper time passes. The three seconds then run
        // everything that was scheduled, and none of it may start an activity.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
