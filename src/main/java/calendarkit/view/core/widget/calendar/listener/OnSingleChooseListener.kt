package calendarkit.view.core.widget.calendar.listener

import android.view.View
import calendarkit.view.core.widget.calendar.bean.DateBean

/** Told when a day cell is tapped. */
interface OnSingleChooseListener {
    fun onSingleChoose(view: View, date: DateBean)
}
