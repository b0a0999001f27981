/*
 * A ViewPager that shows one month per page from January 1900 to December 2100, where a page
 * number counts months from minDate. selectDate checks a date, stores it in config and selection,
 * jumps to its page and rebinds every attached page through calendarAdapter, so calendarAdapter
 * must be assigned before any selection. setOnPagerChangeListener reports the current page as soon
 * as the listener is registered.
 */
package com.melnorex.weather.zq.calendarcore.weiget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.viewpager.widget.ViewPager
import calendarkit.common.utils.helper.CalendarArrayHelper
import calendarkit.view.core.widget.calendar.adapter.CalendarPagerAdapter
import calendarkit.view.core.widget.calendar.listener.OnPagerChangeListener
import calendarkit.view.core.widget.calendar.listener.OnSingleChooseListener
import java.util.Calendar

/** Month pager of the calendar tab: one page per month from [minDate] to [maxDate] (the date picker's range). */
class BKCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** mode 0: one selected day ([selectedDate]); mode 1: marked days. */
    class Config {
        var selectedDate: IntArray? = null
        var mode = 0
    }

    val config = Config()
    val minDate = intArrayOf(1900, 1)
    val maxDate = intArrayOf(2100, 12)
    var startDate: IntArray = minDate
    var pageCount = 0
    lateinit var calendarAdapter: CalendarPagerAdapter
    var currentPage = 0

    /** The single selection as [page, day of month]. */
    val selection = intArrayOf(-1, -1)
    var markedDates = HashSet<String>()
    var markedViews = SparseArray<View>()
    var pagerChangeListener: OnPagerChangeListener? = null
    var singleChooseListener: OnSingleChooseListener? = null

    /** [year, month] shown on [page]. */
    fun pageDate(page: Int): IntArray {
        // Counts months from year 0: page 0 gives 22800, i.e. [1900, 1]; page 13 gives 22813,
        // which is 1901 remainder 1, so [1901, 2].
        val months = minDate[0] * 12 + minDate[1] - 1 + page
        return intArrayOf(months / 12, months % 12 + 1)
    }

    fun isSelectable(date: IntArray?): Boolean {
        // Rejects null or short arrays, page offsets below zero or past the last page, months
        // outside 1..12, and days past the month's real length; for example, [2023, 2, 29] fails
        // because February 2023 has 28 days.
        if (date == null || date.size < 3) return false
        val page = CalendarArrayHelper.monthOffset(date[0], date[1], minDate[0], minDate[1])
        val last = CalendarArrayHelper.monthOffset(maxDate[0], maxDate[1], minDate[0], minDate[1])
        if (page < 0 || page > last || date[1] !in 1..12) return false
        val c = Calendar.getInstance()
        // Day 1 is set first so getActualMaximum reads the target month rather than one rolled
        // over by a larger day of month.
        c.set(date[0], date[1] - 1, 1)
        return date[2] in 1..c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** Reports the page shown now at once, then every page change (see CalendarPageListener). */
    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerChangeListener = listener
        // Fires once right away so the listener learns the starting page without waiting for a
        // swipe.
        listener.onPagerChanged(currentItem, pageDate(currentItem))
    }

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        singleChooseListener = listener
    }

    /** Selects the day and shows its month. */
    fun selectDate(year: Int, month: Int, day: Int) {
        val date = intArrayOf(year, month, day)
        if (!isSelectable(date)) return
        config.selectedDate = date
        selection[0] = CalendarArrayHelper.monthOffset(year, month, minDate[0], minDate[1])
        selection[1] = day
        // Jumps without smooth scrolling, and only when a different page is shown.
        if (currentItem != selection[0]) setCurrentItem(selection[0], false)
        // Only children the pager has attached are rebound; each child's tag holds its page index,
        // and children without an Int tag are skipped.
        for (i in 0 until childCount) {
            val page = getChildAt(i)
            (page.tag as? Int)?.let { calendarAdapter.bindPage(page, it, pageDate(it)) }
        }
    }

    fun resetToToday() {
        // defaultDate's result is asserted non-null and read as [year, month, day].
        val today = CalendarArrayHelper.defaultDate()!!
        selectDate(today[0], today[1], today[2])
    }
}
