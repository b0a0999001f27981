/*
 * Callback that ignores its string argument and tells the fragment to refresh.
 */
package com.lanronex.ui.makemoney

class MakeMoneyFragmentRefreshAction(private val fragment: MakeMoneyFragment) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        fragment.onRefresh()
    }
}
