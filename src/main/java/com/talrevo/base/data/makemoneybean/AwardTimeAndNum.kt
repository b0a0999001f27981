package com.talrevo.base.data.makemoneybean

/** One task of the day: how often it was done today and when last (epoch seconds, 0 = not today). */
data class AwardTimeAndNum(var number: Int? = 0, var time: Long? = 0)
