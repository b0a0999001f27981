/*
 * The three labels a daily task row can carry in isShowFixed.
 */
package com.talrevo.base.data.makemoneybean

enum class FixedContent { MOST_GOLD, FIXED, NONE }
