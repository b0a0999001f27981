/*
 * Callback that takes an ecpm string. It stores the adapter position on the fragment's view model
 * and sends a sign request carrying that ecpm. It then replaces the item at that position and
 * redraws it.
 */
package com.lanronex.ui.makemoney

import com.lanronex.adapter.RedPackageAdapter
import com.lanronex.adapter.RedPackageBean

class RedPackageSignAction(
    private val fragment: MakeMoneyFragment,
    private val position: Int,
    private val adapter: RedPackageAdapter
) : Function1<String, Unit> {
    override fun invoke(ecpm: String) {
        fragment.mViewModel.redRecyclePosition = position
        val map: MutableMap<String, Any> = HashMap()
        map["x"] = 1
        map["ecpm"] = ecpm
        fragment.mViewModel.doSign(map)
        // The item is replaced locally as soon as doSign is called, without waiting for any
        // result.
        adapter.setRedPackageData(position, RedPackageBean(position + 1, true))
        adapter.notifyItemChanged(position)
    }
}
