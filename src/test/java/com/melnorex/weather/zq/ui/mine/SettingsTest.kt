/*
 * Drives the settings screen, BKProtectActivity, under Robolectric with the test server from
 * ServerRule. It checks the version label, the saved push switch, the rows that start other
 * screens, the update check and account deletion. open() builds the activity from an explicit
 * intent and runs setup(), so create, start and resume have all happened before any view is read.
 * Update tests put a version record into WeatherAppRoutes.configs before opening, and reset()
 * clears those configs after each test so a record cannot leak into the next one.
 */
package com.melnorex.weather.zq.ui.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import com.melnorex.weather.zq.dialog.DeleteDialog
import com.melnorex.weather.zq.ui.MainActivity
import com.yx.encapsulation.wifi.utils.MmkvUtil
import com.yx.encapsulation.wifi.web.SJWFH5Helper
import com.yx.encapsulation.wifi.web.SJWFHtmlActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.WeatherAppRoutes
import testsupport.ServerRule
import testsupport.waitUntil
import java.time.Duration

/** Settings (BKProtectActivity), started from an intent as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun reset() = WeatherAppRoutes.resetConfigs()

    private fun open() = Robolectric.buildActivity(BKProtectActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BKProtectActivity::class.java)).setup().get()

    /**
     * Advances the main looper by ms milliseconds of virtual time and runs whatever falls due;
     * nothing waits in real time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsVersionAndKeepsThePushSwitch() {
        val first = open()
        assertEquals("V 1.0.0", first.findViewById<TextView>(R.id.tv_version).text.toString())
        assertFalse(first.findViewById<View>(R.id.iv_check).isSelected)
        first.findViewById<View>(R.id.iv_check).performClick()
        // The first instance is finished and a second one is built, so only state stored outside
        // the activity can make the new switch show as selected.
        first.finish()
        assertTrue(open().findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun rowsOpenAboutFeedbackAndEachLegalPage() {
        val a = open()
        val pages = listOf(R.id.rl_ys to "privacy_agreement", R.id.rl_user to "user_agreement",
            R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        // Declared outside the loop so that the intent from the last row, the detailed list, can
        // be replayed into the web page afterwards.
        var page: Intent? = null
        for ((row, key) in pages) {
            a.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each row's click is checked
            // against its own intent only.
            page = shadowOf(a).nextStartedActivity
            assertEquals(SJWFHtmlActivity::class.java.name, page.component!!.className)
            assertEquals(key, page.getStringExtra(SJWFH5Helper.ARG_URL))
        }
        val address = "https://agreements.example/detailed_list_agreement.html"
        // The web page reads the address stored under its key in MmkvUtil, so storing one here
        // fixes the URL it must load.
        MmkvUtil.set("detailed_list_agreement", address)
        val web = Robolectric.buildActivity(SJWFHtmlActivity::class.java, page).setup().get()
        assertEquals(address, shadowOf(web.findViewById<WebView>(com.jljz_wifi.R.id.webView)).lastLoadedUrl)
        a.findViewById<View>(R.id.rl_about).performClick()
        assertEquals(BKAboutUsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.rl_feedback).performClick()
        assertEquals(BKFeedbackActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun updateRowShowsTheNewVersion() {
        // mustUpdate of 1 is the forced case, and the dialog it produces has its cancel button
        // gone.
        WeatherAppRoutes.configs["version_message_info"] =
            """{"versionId":"1.0.1","versionBody":"修复问题","downloadUrl":"https://download.example/weather.apk","mustUpdate":1}"""
        val a = open()
        a.findViewById<View>(R.id.rl_update).performClick()
        // The version answer comes back asynchronously, so the test polls for the dialog instead
        // of idling once.
        waitUntil(what = "the new version dialog") { ShadowDialog.getLatestDialog() is BKNewVersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修复问题", dialog.findViewById<TextView>(R.id.tv_version_body).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_version_cancel).visibility)
    }

    @Test
    fun closedBeforeTheUpdateAnswerShowsNoDialogOrToast() {
        WeatherAppRoutes.configs["version_message_info"] =
            """{"versionId":"1.0.1","versionBody":"修复问题","downloadUrl":"https://download.example/weather.apk","mustUpdate":1}"""
        val controller = Robolectric.buildActivity(BKProtectActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BKProtectActivity::class.java)).setup()
        controller.get().findViewById<View>(R.id.rl_update).performClick()
        // idle(0) runs only work that is already due, and then the screen is destroyed before any
        // later answer can be delivered.
        idle(0)
        controller.pause().stop().destroy()
        // Each round sleeps 25 ms of real time for the server's answer and then idles 25 ms so
        // that anything posted back is run. The 40 rounds give about a second for a stray dialog
        // or toast to appear.
        repeat(40) { Thread.sleep(25); idle(25) }
        assertFalse(ShadowDialog.getLatestDialog() is BKNewVersionDialog)
        assertEquals(0, ShadowToast.shownToastCount()) // no "already latest" for a check never answered
    }

    @Test
    fun deleteAccountAsksTwiceThenClosesEveryScreen() {
        // MainActivity is built first so the test can show that deletion also finishes screens
        // other than settings.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val a = open()
        a.findViewById<View>(R.id.rl_delete).performClick()
        val first = ShadowDialog.getLatestDialog() as DeleteDialog
        // Confirming the first dialog opens a second, distinct DeleteDialog rather than deleting
        // at once.
        first.findViewById<View>(R.id.tv_delete_sure).performClick()
        val second = ShadowDialog.getLatestDialog() as DeleteDialog
        assertNotSame(first, second)
        second.findViewById<View>(R.id.tv_delete_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit falls three seconds after the toast. At 2900 ms nothing has finished yet, and
        // 200 ms more, 3100 in all, crosses the mark and finishes both screens.
        idle(2900)
        assertFalse(a.isFinishing)
        idle(200)
        assertTrue(a.isFinishing && main.isFinishing)
    }
}
