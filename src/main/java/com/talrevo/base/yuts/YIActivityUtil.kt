package com.talrevo.base.yuts

import android.app.Activity
import java.util.Stack

/** The stack of open activities that the base activities keep. */
class YIActivityUtil private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /** Takes the activity off the stack and finishes it unless it is already finishing. */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        private val instance = YIActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
