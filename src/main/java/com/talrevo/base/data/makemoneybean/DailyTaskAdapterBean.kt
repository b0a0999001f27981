package com.talrevo.base.data.makemoneybean

import android.graphics.drawable.Drawable

/** One row of the daily task list; taskType 1000 go, 1001 claim, 1002 done. */
data class DailyTaskAdapterBean(
    var drawable: Drawable,
    var title: String,
    var taskType: Int,
    var isShowFixed: FixedContent,
    var rewardType: String
)
