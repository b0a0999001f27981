package calendarkit.view.core.widget.calendar.lunar

import com.nlf.calendar.Solar

object LunarCalendar {
    /** Lunar month and day names of a solar day, e.g. ["正月", "初一"] (lunar-java). */
    fun getLunarNames(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
