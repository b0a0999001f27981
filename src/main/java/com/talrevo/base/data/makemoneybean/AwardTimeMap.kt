package com.talrevo.base.data.makemoneybean

/** The local task states, kept as JSON in SPUtils "awardTimeMap". */
data class AwardTimeMap(
    var wifiAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    var safeAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    var cleanAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    var speedAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    var coolDownAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO,
    var powerSaveAwardTimes: TaskAwardTimes? = TaskAwardTimes.ZERO
)
