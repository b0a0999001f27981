/*
 * Builds each month page in code as six rows of seven TextView cells, then fills them through
 * bindPage from the [year, month] that the BKCalendarView container returns for that position.
 * Each filled cell keeps its DateBean in its tag, and a tap reads that tag and passes it to the
 * container's singleChooseListener. config.selectedDate and today's date set the cell colours, and
 * CalendarPageListener writes currentPage.
 */
package calendarkit.view.core.widget.calendar.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import calendarkit.common.utils.helper.CalendarArrayHelper
import calendarkit.view.core.widget.calendar.bean.DateBean
import calendarkit.view.core.widget.calendar.listener.OnPagerChangeListener
import calendarkit.view.core.widget.calendar.lunar.LunarCalendar
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.calendarcore.weiget.BKCalendarView
import java.util.Calendar

/** Month pages of [BKCalendarView]: six weeks of day cells (solar day over lunar day), Sunday first. */
class CalendarPagerAdapter(private val count: Int) : PagerAdapter() {
    /**
     * When this is null, or its selectedDate is null, no cell is shown as selected.
     */
    var config: BKCalendarView.Config? = null
    /**
     * Written by CalendarPageListener each time a page is selected.
     */
    var currentPage = 0
    var pageListener: OnPagerChangeListener? = null

    override fun getCount() = count

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LinearLayout(container.context)
        page.orientation = LinearLayout.VERTICAL
        // Forty-two cells fit every month, since the largest need is 31 days after an offset of 6,
        // which fills 37 cells.
        for (row in 0 until 6) {
            val week = LinearLayout(container.context)
            for (col in 0 until 7) {
                val cell = TextView(container.context)
                cell.gravity = Gravity.CENTER
                // The tag is read at tap time, so blank cells (null tag) ignore taps and a rebound
                // cell reports its new date.
                cell.setOnClickListener { v ->
                    (v.tag as? DateBean)?.let { (container as BKCalendarView).singleChooseListener?.onSingleChoose(v, it) }
                }
                week.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
            page.addView(week, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        // Both casts need the pager's container to be a BKCalendarView.
        bindPage(page, position, (container as BKCalendarView).pageDate(position))
        container.addView(page)
        return page
    }

    /** Fills the page's cells for its month and marks the selected day and today. */
    fun bindPage(page: View, position: Int, yearMonth: IntArray) {
        page.tag = position
        val year = yearMonth[0]
        val month = yearMonth[1]
        val c = Calendar.getInstance()
        // Calendar months count from 0, so month 3 is set as 2.
        c.set(year, month - 1, 1)
        // Sunday gives 0, and a month starting on a Wednesday (DAY_OF_WEEK 4) puts day 1 in cell
        // 3.
        val offset = c.get(Calendar.DAY_OF_WEEK) - 1
        val days = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = CalendarArrayHelper.defaultDate()!!
        val selected = config?.selectedDate
        for (i in 0 until 42) {
            // Cell i sits in row i / 7 and column i % 7, so cell 10 is row 1, column 3.
            val cell = ((page as ViewGroup).getChildAt(i / 7) as ViewGroup).getChildAt(i % 7) as TextView
            val day = i - offset + 1
            // Cells before day 1 or after the last day are blanked, which clears anything an
            // earlier bind left there.
            if (day !in 1..days) {
                cell.text = ""
                cell.tag = null
                cell.setBackgroundColor(Color.TRANSPARENT)
                continue
            }
            val date = intArrayOf(year, month, day)
            cell.tag = DateBean(date)
            cell.text = "$day\n" + LunarCalendar.getLunarNames(year, month, day)[1]
            val isSelected = selected != null && selected.contentEquals(date)
            cell.setBackgroundColor(if (isSelected) ContextCompat.getColor(page.context, R.color.bk_calendar_selected) else Color.TRANSPARENT)
            cell.setTextColor(
                when {
                    // When a day is both selected and today, the selected colour is used.
                    isSelected -> Color.WHITE
                    today.contentEquals(date) -> ContextCompat.getColor(page.context, R.color.bk_calendar_today)
                    else -> Color.BLACK
                }
            )
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
