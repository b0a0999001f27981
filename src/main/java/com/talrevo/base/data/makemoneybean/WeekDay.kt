/*
 * Gives each weekday a number, with MON at 1 and SUN at 7.
 */
package com.talrevo.base.data.makemoneybean

enum class WeekDay(val day: Int) { MON(1), TUES(2), WED(3), THURS(4), FRI(5), SATE(6), SUN(7) }
