package com.talrevo.base.data.makemoneybean

/** Whether a local task was done today (ONE) or not (ZERO). */
enum class TaskAwardTimes(val times: Int) { ZERO(0), ONE(1) }
