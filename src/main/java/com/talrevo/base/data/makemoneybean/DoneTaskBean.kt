/*
 * Result of finishing a task: the coins awarded, zero by default.
 */
package com.talrevo.base.data.makemoneybean

data class DoneTaskBean(var awardCoin: Int = 0)
