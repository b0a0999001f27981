/*
 * Holds the withdraw barrage lines, starting from an empty mutable list.
 */
package com.talrevo.base.data.makemoneybean

data class BarrageLibraryBean(var dataList: MutableList<WithdrawSuccessUserBean> = mutableListOf())
