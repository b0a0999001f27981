package calendarkit.view.core.widget.calendar.bean

/** One day cell of the month pager: [year, month, day]. */
class DateBean(val solarDate: IntArray)
