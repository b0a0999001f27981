/*
 * Binds each BKLiveIndexBean to a bk_item_live_index cell through BaseQuickAdapter's convert
 * callback.
 */
package com.melnorex.weather.zq.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKLiveIndexBean

/** The life index grid: icon, status and name. */
class BKLiveIndexAdapter : BaseQuickAdapter<BKLiveIndexBean, BaseViewHolder>(R.layout.bk_item_live_index) {
    override fun convert(holder: BaseViewHolder, item: BKLiveIndexBean) {
        // item.icon is passed as a drawable resource id, so it must name an existing resource.
        holder.setImageResource(R.id.iv_icon, item.icon)
            .setText(R.id.tv_status, item.status)
            .setText(R.id.tv_name, item.name)
    }
}
