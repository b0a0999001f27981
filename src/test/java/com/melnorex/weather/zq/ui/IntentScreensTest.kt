/*
 * Starts three screens from explicit intents and checks what each does right after setup. The
 * empty activity hands off to the system settings screen and closes. The push landing screen stays
 * open. The about screen fills in the app name and a version string.
 */
package com.melnorex.weather.zq.ui

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.ui.gtpush.GActivity
import com.melnorex.weather.zq.ui.home.BKEmptyActivity
import com.melnorex.weather.zq.ui.mine.BKAboutUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens Android starts by intent. */
@RunWith(RobolectricTestRunner::class)
class IntentScreensTest {
    /**
     * Targets the given class from the test application's context, so every screen here is built
     * from the same kind of intent.
     */
    private fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    @Test
    fun emptyActivityOpensSystemSettingsAndFinishes() {
        val activity = Robolectric.buildActivity(BKEmptyActivity::class.java, intent(BKEmptyActivity::class.java)).setup().get()
        // nextStartedActivity takes the first intent the activity launched, so this reads the
        // settings request made during setup.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushLandingStaysOpen() {
        val activity = Robolectric.buildActivity(GActivity::class.java, intent(GActivity::class.java)).setup().get()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aboutShowsNameAndVersion() {
        val activity = Robolectric.buildActivity(BKAboutUsActivity::class.java, intent(BKAboutUsActivity::class.java)).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.tv_about_name).text.toString())
        // The version is matched as a literal string, including the "V " prefix and the space
        // after it.
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.tv_about_version).text.toString())
    }
}
