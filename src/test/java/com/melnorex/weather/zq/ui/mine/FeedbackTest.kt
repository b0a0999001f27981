/*
 * Fills in and submits the feedback form in BKFeedbackActivity, then checks both ends. On the
 * screen side it checks the reply text shown. On the server side it checks the entries stored in
 * WeatherAppRoutes.feedbacks. A blank message must leave both the store and the reply empty.
 */
package com.melnorex.weather.zq.ui.mine

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.melnorex.weather.zq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WeatherAppRoutes
import testsupport.ServerRule
import testsupport.waitUntil

/** Feedback goes view model → repository → data source → the server, which keeps it and answers. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val server = ServerRule()

    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(BKFeedbackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BKFeedbackActivity::class.java)).setup().get()

    @Test
    fun sendsFeedbackAndShowsTheServersAnswer() {
        // feedbacks is emptied first so that single() sees only this submission.
        WeatherAppRoutes.feedbacks.clear()
        activity.findViewById<EditText>(R.id.et_feedback_content).setText("雷达图加载慢")
        activity.findViewById<EditText>(R.id.et_feedback_contact).setText("13800000000")
        activity.findViewById<TextView>(R.id.tv_feedback_submit).performClick()
        val reply = activity.findViewById<TextView>(R.id.tv_feedback_reply)
        waitUntil(what = "the server's answer") { reply.text.isNotEmpty() }
        assertEquals(WeatherAppRoutes.FEEDBACK_REPLY, reply.text.toString())
        assertEquals("雷达图加载慢", WeatherAppRoutes.feedbacks.single()["content"])
        assertEquals("13800000000", WeatherAppRoutes.feedbacks.single()["contact"])
    }

    @Test
    fun emptyFeedbackIsRefusedBeforeSending() {
        WeatherAppRoutes.feedbacks.clear()
        // Content made only of spaces must count as empty.
        activity.findViewById<EditText>(R.id.et_feedback_content).setText("  ")
        activity.findViewById<TextView>(R.id.tv_feedback_submit).performClick()
        // A short real sleep gives any background request time to reach the server, and idling
        // runs pending main-thread work. After both, an empty store means nothing was sent.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WeatherAppRoutes.feedbacks.isEmpty())
        assertTrue(activity.findViewById<TextView>(R.id.tv_feedback_reply).text.isEmpty())
    }
}
