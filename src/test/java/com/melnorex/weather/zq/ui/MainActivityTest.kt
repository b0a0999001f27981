/*
 * Runs MainActivity against the local server that ServerRule starts for each test. One test checks
 * that the "index" extra picks the opening tab. It also checks that the tab bar switches between
 * the fragments tagged "tab0" and "tab1" by hiding the old one rather than removing it. The other
 * two tests steer the server's config answer through WeatherAppRoutes.configs. With no entries, no
 * update dialog appears; with a newer version_message_info entry, one does. Each config test
 * restores the routes in a finally block, so later tests see the default answers.
 */
package com.melnorex.weather.zq.ui

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.ui.home.BKCalendarFragment
import com.melnorex.weather.zq.ui.home.BKHomeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.melnorex.weather.zq.vm.BKMainViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RuntimeEnvironment
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.WeatherAppRoutes
import testsupport.ServerRule
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun indexPicksTheTabAndTheBarSwitchesThem() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", MainActivity.TAB_CALENDAR)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val calendar = main.supportFragmentManager.findFragmentByTag("tab1")
        // findFragmentByTag returns null if the tab was never added, and the type check then
        // fails, so this also covers a missing tab.
        assertTrue(calendar is BKCalendarFragment && calendar.isVisible)
        main.findViewById<View>(R.id.tv_tab_weather)!!.performClick()
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab0") is BKHomeFragment)
        // The calendar fragment found before the click is still attached but hidden, which shows
        // that switching tabs hides it rather than removing it.
        assertTrue(calendar!!.isHidden)
        assertTrue(main.findViewById<View>(R.id.tv_tab_weather)!!.isSelected)
    }

    @Test
    fun aConfigAnswerWithoutDataShowsNothingAtStart() {
        WeatherAppRoutes.configs.clear() // the server answers data: null
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            var answered = false
            // Observing the view model's data marks the moment the config reply has been
            // delivered, so the missing dialog is checked after the answer arrives, not before it.
            main.getViewModel<BKMainViewModel>().data.observeForever { answered = true }
            waitUntil(what = "the config answer") { answered }
            assertFalse(main.isFinishing)
            assertTrue(ShadowDialog.getShownDialogs().none { it is BKNewVersionDialog })
        } finally {
            WeatherAppRoutes.resetConfigs()
        }
    }

    @Test
    fun newerVersionOnTheServerIsOfferedAtStart() {
        // A versionId of 2.0.0 with mustUpdate 0 is what the start-up check must react to by
        // showing BKNewVersionDialog.
        WeatherAppRoutes.configs["version_message_info"] = Gson().toJson(
            mapOf("versionId" to "2.0.0", "versionBody" to "新版本", "downloadUrl" to "https://download.example/weather.apk", "mustUpdate" to 0)
        )
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitUntil(what = "update dialog") { ShadowDialog.getShownDialogs().any { it is BKNewVersionDialog } }
        } finally {
            WeatherAppRoutes.resetConfigs()
        }
    }
}
