package calendarkit.view.core.widget.calendar.adapter

import androidx.viewpager.widget.ViewPager
import com.melnorex.weather.zq.calendarcore.weiget.BKCalendarView

/** Keeps the pager's current page and tells its pager-change listener which month is shown. */
class CalendarPageListener(private val calendarView: BKCalendarView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        calendarView.currentPage = position
        calendarView.calendarAdapter.currentPage = position
        calendarView.pagerChangeListener?.onPagerChanged(position, calendarView.pageDate(position))
    }
}
