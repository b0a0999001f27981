package calendarkit.view.core.widget.calendar.listener

/** Told when the month pager shows another page: its index and its [year, month]. */
interface OnPagerChangeListener {
    fun onPagerChanged(newPosition: Int, date: IntArray?)
}
