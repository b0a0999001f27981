/*
 * Wraps a list of withdrawal-success users, empty by default.
 */
package com.lanronex.bean

data class XBarrageLibraryBean(var dataList: List<XWithdrawSuccessUserBean> = emptyList())
