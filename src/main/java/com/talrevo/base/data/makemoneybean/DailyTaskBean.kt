package com.talrevo.base.data.makemoneybean

/** task/daily: detailMap by reward type ("1200".."1209"), configMap e.g. "maxDayAdVideoCount" -> "10". */
data class DailyTaskBean(
    var detailMap: Map<String, AwardTimeAndNum?> = emptyMap(),
    var configMap: Map<String, String?> = emptyMap()
)
