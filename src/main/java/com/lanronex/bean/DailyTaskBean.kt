package com.lanronex.bean

/**
 * Award fields other than 0 mean the award was taken today.
 */
data class DailyTaskBean(
    var firstAward: Int = 0,
    var adVideoNumber: Int = 0,
    var maxAdVideoNumber: Int = 0,
    var dailyAward: Long = 0L,
    var movieViewAward: Long = 0L,
    var movieViewNumber: Int = 0,
    var requireMovieViewNumber: Int = 0,
    var movieUnlockAward: Int = 0,
    var movieUnlockNumber: Int = 0,
    var requireMovieUnlockNumber: Int = 0,
    var boxAllUnlockAward: Long = 0L,
    var boxUnlockNumber: Int = 0,
    var requireBoxUnlockNumber: Int = 0
)
