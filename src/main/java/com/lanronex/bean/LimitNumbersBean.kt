package com.lanronex.bean

/**
 * count is how many more withdrawals of product code are allowed today.
 */
data class LimitNumbersBean(var code: Int = 0, var count: Int = 0)
