/*
 * Holds an optional list of per-product withdrawal limits, null by default.
 */
package com.lanronex.bean

data class WithDrawLimitBean(var withdrawalProductNumbers: List<LimitNumbersBean>? = null)
