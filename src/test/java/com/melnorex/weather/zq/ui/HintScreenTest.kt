/*
 * Checks that BKAActivity, built by Robolectric from an explicit intent, finishes when its root
 * view is tapped, and that when left alone it finishes by itself once the main looper's clock
 * passes five seconds.
 */
package com.melnorex.weather.zq.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.ui.home.BKAActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** BKAActivity, started by intent: closes on a tap, or by itself after 5 s. */
@RunWith(RobolectricTestRunner::class)
class HintScreenTest {
    /**
     * Each call runs a new activity through the full setup lifecycle, so the tap case and the
     * timeout case never share an instance.
     */
    private fun start() = Robolectric.buildActivity(BKAActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BKAActivity::class.java)).setup().get()

    @Test
    fun closesOnTapOrAfterFiveSeconds() {
        val tapped = start()
        tapped.findViewById<View>(R.id.root).performClick()
        assertTrue(tapped.isFinishing)

        val waited = start()
        // The two idles surround the 5000 ms deadline: at 4900 ms the activity must still be open,
        // and at 5100 ms it must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(waited.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(waited.isFinishing)
    }
}
