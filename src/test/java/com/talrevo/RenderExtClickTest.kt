/*
 * Checks that click runs its action for only the first of two performClick calls made with no time
 * passing between them.
 */
package com.talrevo

import android.widget.TextView
import com.yx.encapsulation.wifi.ext.click
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RenderExtClickTest {
    @Test
    fun clickRegistersOnceAndDropsARepeatWithin800ms() {
        val view = TextView(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.click { clicks++ } // the one-argument form used across the welfare screens
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }
}
