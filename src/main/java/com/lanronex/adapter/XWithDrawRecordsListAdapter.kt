/*
 * Binds one withdrawal record per row: the amount and apply time are copied as text, and the
 * numeric status becomes a Chinese label.
 */
package com.lanronex.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronex.R
import com.lanronex.bean.XWithDrawRecordsBean

class XWithDrawRecordsListAdapter(private val withDrawDataList: MutableList<XWithDrawRecordsBean>) :
    BaseQuickAdapter<XWithDrawRecordsBean, BaseViewHolder>(
        R.layout.item_withdraw_records_base,
        withDrawDataList
    ) {

    /**
     * amount and applyTime are shown exactly as given, with no formatting.
     */
    override fun convert(holder: BaseViewHolder, item: XWithDrawRecordsBean) {
        val tvMoneyCount = holder.getView<TextView>(R.id.tv_money_count)
        tvMoneyCount.text = item.amount
        val tvWithdrawTime = holder.getView<TextView>(R.id.tv_withdraw_time)
        tvWithdrawTime.text = item.applyTime

        val tvStatus = holder.getView<TextView>(R.id.tv_status)

        // Status codes: 0 withdrawing, 1 succeeded, 2 failed, 3 rejected in review, 4 approved in
        // review. Any other value leaves the tvStatus text as it was.
        if (item.status == 0) {
            tvStatus.text = "提现中"
        } else if (item.status == 1) {
            tvStatus.text = "提现成功"
        } else if (item.status == 2) {
            tvStatus.text = "提现失败"
        } else if (item.status == 3) {
            tvStatus.text = "审核不通过"
        } else if(item.status == 4){
            tvStatus.text = "审核通过"
        }

    }
}
