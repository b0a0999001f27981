/*
 * Exercises the calendar tab of MainActivity, opened through the "index" extra and found by its
 * "tab1" tag while the server rule runs. Expected lunar texts are computed with the same
 * Solar/Lunar library, so the tests do not depend on a fixed today. Calendar pages count months
 * from January 1900, so page (year − 1900) × 12 + (month − 1) shows that month. Tests move the
 * view by setting currentItem, tapping day cells or using the title's date dialog. They then read
 * the header text views and config.selectedDate.
 */
package com.melnorex.weather.zq.ui.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import calendarkit.view.core.widget.calendar.bean.DateBean
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.calendarcore.weiget.BKCalendarView
import com.melnorex.weather.zq.ui.MainActivity
import com.melnorex.weather.zq.ui.mine.BKProtectActivity
import com.nlf.calendar.Solar
import com.yx.encapsulation.wifi.web.SJWFH5Helper
import com.yx.encapsulation.wifi.web.SJWFHtmlActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BKCalendarFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var root: View
    private val calendarView get() = root.findViewById<BKCalendarView>(R.id.calendarView)
    /**
     * The month is stored 1-based, because Calendar.MONTH counts from 0; this matches the [year,
     * month, day] arrays that the day cells carry.
     */
    private val today = Calendar.getInstance().let { intArrayOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }

    @get:Rule
    val server = ServerRule()

    @Before
    fun openTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", MainActivity.TAB_CALENDAR)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        root = activity.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        // Idling runs the main-thread work queued while the tab was created, so the header already
        // shows today's values.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Joins the lunar month name, 月 and the lunar day name; for 2026-02-17 this gives 正月初一.
     */
    private fun lunarDay(y: Int, m: Int, d: Int) = Solar.fromYmd(y, m, d).lunar.let { it.monthInChinese + "月" + it.dayInChinese }

    /**
     * The current page is found by its tag, which is its page index, and read as 6 rows of 7
     * cells. Cell n sits in row n / 7 and column n % 7, so cell 10 is row 1, column 3. The first
     * cell whose DateBean holds the date is clicked. Cells without a DateBean tag are skipped, and
     * a date not on the page makes first() throw.
     */
    private fun tapDay(y: Int, m: Int, d: Int) {
        val page = calendarView.findViewWithTag<ViewGroup>(calendarView.currentItem)
        val cells = (0 until 42).map { (page.getChildAt(it / 7) as ViewGroup).getChildAt(it % 7) }
        cells.first { (it.tag as? DateBean)?.solarDate?.contentEquals(intArrayOf(y, m, d)) == true }.performClick()
    }

    @Test
    fun opensOnTodayWithLunarDate() {
        // At start the title shows today's year and month, and the back-to-today button stays
        // hidden because today is selected.
        assertEquals("${today[0]}年${today[1]}月", text(R.id.tv_title))
        assertEquals(lunarDay(today[0], today[1], today[2]), text(R.id.tv_lunarDay))
        assertTrue(text(R.id.tv_week).endsWith(" 宜忌"))
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_today).visibility)
    }

    @Test
    fun tappingADayShowsItsLunarDayAndWeek() {
        // Page (2026 − 1900) × 12 + 1 = 1513 is February 2026.
        calendarView.currentItem = (2026 - 1900) * 12 + 1
        tapDay(2026, 2, 17)
        assertEquals("正月初一", text(R.id.tv_lunarDay))
        // 17 February 2026 is a Tuesday, shown as week 8.
        assertEquals("第8周 星期二 宜忌", text(R.id.tv_week))
        // The two dots stand for the day's two-character name, which the test leaves open.
        assertTrue(text(R.id.tv_attributes).matches(Regex("丙午年 ..日\\[属马]")))
        // Selecting any day other than today shows the button; tapping it selects today again and
        // hides it.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_today).visibility)
        root.findViewById<View>(R.id.iv_today).performClick()
        assertEquals(lunarDay(today[0], today[1], today[2]), text(R.id.tv_lunarDay))
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_today).visibility)
    }

    @Test
    fun swipingSelectsFirstDayForwardLastDayBackTodayInItsMonth() {
        // A forward swipe selects day 1 of the next month. Going back to the start page selects
        // today again. Going back one page further selects the last day of the previous month.
        val start = calendarView.currentItem
        calendarView.currentItem = start + 1
        // pageDate turns a page index into that page's year and month, read here as elements 0 and
        // 1.
        val next = calendarView.pageDate(start + 1)
        assertEquals("${next[0]}年${next[1]}月", text(R.id.tv_title))
        assertEquals(lunarDay(next[0], next[1], 1), text(R.id.tv_lunarDay))
        calendarView.currentItem = start
        assertEquals(lunarDay(today[0], today[1], today[2]), text(R.id.tv_lunarDay))
        calendarView.currentItem = start - 1
        val prev = calendarView.pageDate(start - 1)
        // Calendar counts months from 0, hence prev[1] − 1. For a February 2028 page,
        // getActualMaximum gives 29.
        val last = Calendar.getInstance().apply { set(prev[0], prev[1] - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        assertArrayEquals(intArrayOf(prev[0], prev[1], last), calendarView.config.selectedDate)
    }

    /** Opens the title's date dialog, picks the day (month from 0) and confirms. */
    private fun pickDate(year: Int, month: Int, day: Int) {
        root.findViewById<View>(R.id.tv_title).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<DatePicker>(R.id.dp_calendar).updateDate(year, month, day)
        dialog.findViewById<View>(R.id.tv_select_sure).performClick()
        // Idling runs the main-thread work left by the confirmation before the test reads the
        // header.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun datePickerJumpsToChosenDate() {
        // Month 11 is December. 31 December 2026 is a Thursday and lands on page (2026 − 1900) ×
        // 12 + 11 = 1523.
        pickDate(2026, 11, 31)
        assertEquals("2026年12月", text(R.id.tv_title))
        assertEquals(lunarDay(2026, 12, 31), text(R.id.tv_lunarDay))
        assertEquals("第53周 星期四 宜忌", text(R.id.tv_week)) // the week within the day's own year
        assertEquals((2026 - 1900) * 12 + 11, calendarView.currentItem)
        // One page on from December 2026 is January 2027, and its first day is selected.
        calendarView.currentItem = calendarView.currentItem + 1
        assertEquals(lunarDay(2027, 1, 1), text(R.id.tv_lunarDay))
    }

    @Test
    fun afterThePickerJumpsBackASwipeForwardSelectsTheFirstDay() {
        // Month 2 means March 2000, so the next page is April 2000. Its first day must be selected
        // even though the picker moved far back from today.
        pickDate(2000, 2, 10)
        calendarView.currentItem = calendarView.currentItem + 1
        assertArrayEquals(intArrayOf(2000, 4, 1), calendarView.config.selectedDate)
    }

    @Test
    fun almanacOpensForChosenDayAndItsHours() {
        calendarView.currentItem = (2026 - 1900) * 12 + 1
        tapDay(2026, 2, 17)
        // The lunar row passes the selected date as an int array extra named "time", and the
        // almanac screen is built from that intent.
        root.findViewById<View>(R.id.ll_lunarDay).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertArrayEquals(intArrayOf(2026, 2, 17), intent.getIntArrayExtra("time"))
        val almanac = Robolectric.buildActivity(BKAlmanacActivity::class.java, intent).setup().get()
        assertTrue(almanac.findViewById<TextView>(R.id.tv_almanac_lunar).text.startsWith("正月初一"))
        val yi = Solar.fromYmd(2026, 2, 17).lunar.dayYi.joinToString(" ")
        assertEquals("宜 $yi", almanac.findViewById<TextView>(R.id.tv_almanac_yi).text.toString())
        almanac.findViewById<View>(R.id.ll_almanac_hours).performClick()
        // The hours screen is built from the intent the almanac launched, and its list is expected
        // to hold 13 rows for this date.
        val hours = Robolectric.buildActivity(BKHourYJDetailActivity::class.java, shadowOf(almanac).nextStartedActivity).setup().get()
        val list = hours.findViewById<RecyclerView>(R.id.rcv_hour)
        assertEquals(13, list.adapter!!.itemCount)
    }

    @Test
    fun settingsButtonOpensSettings() {
        root.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(BKProtectActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun fortuneRowOpensItsPage() {
        root.findViewById<View>(R.id.ll_sm).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The row launches the shared HTML activity, passing its URL and title as SJWFH5Helper
        // extras.
        assertEquals(SJWFHtmlActivity::class.java.name, intent.component!!.className)
        assertEquals("https://fortune.example/yishengbazixiangpi/index?channel=CHANNEL_ID", intent.getStringExtra(SJWFH5Helper.ARG_URL))
        assertEquals("八字算命", intent.getStringExtra(SJWFH5Helper.ARG_TITLE))
    }
}
