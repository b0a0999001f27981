/*
 * Binds withdrawal records to item_withdraw_records rows, showing the amount and apply time as
 * given and turning the numeric status into a fixed label.
 */
package com.yx.encapsulation.wifi.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.jljz_wifi.R

class WithDrawRecordsListAdapter(private val withDrawDataList: MutableList<WithDrawRecordsBean>) :
    BaseQuickAdapter<WithDrawRecordsBean, BaseViewHolder>(
        R.layout.item_withdraw_records,
        withDrawDataList
    ) {
    override fun convert(holder: BaseViewHolder, item: WithDrawRecordsBean) {
        holder.getView<TextView>(R.id.tv_money_count).text = item.amount
        holder.getView<TextView>(R.id.tv_withdraw_time).text = item.applyTime
        val statusText = holder.getView<TextView>(R.id.tv_status)
        // Codes 0 to 3 each have their own label; any other value, negative or larger, falls to
        // the else label, so the text from a recycled row is always overwritten.
        when (item.status) {
            0 -> statusText.text = "正在审核中"
            1 -> statusText.text = "提现成功"
            2 -> statusText.text = "提现失败"
            3 -> statusText.text = "审核不通过"
            else -> statusText.text = "审核通过"
        }
    }
}
