package calendarkit.lunar.core

import com.nlf.calendar.Lunar
import java.util.Date

/** The stems-and-branches names of one solar day (lunar-java). */
class GanZhiDate(date: Date) {
    private val lunar = Lunar.fromDate(date)

    /** Year in stems and branches, e.g. "丙午". */
    val yearName: String get() = lunar.yearInGanZhi

    /** Day in stems and branches, e.g. "甲子". */
    val dayName: String get() = lunar.dayInGanZhi

    /** Zodiac animal of the lunar year, e.g. "马". */
    val zodiac: String get() = lunar.yearShengXiao
}
