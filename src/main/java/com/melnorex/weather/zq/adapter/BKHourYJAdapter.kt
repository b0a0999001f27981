/*
 * Binds each BKTimeParameterBean to one bk_item_hour_yj row through BaseQuickAdapter's convert
 * callback.
 */
package com.melnorex.weather.zq.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKTimeParameterBean

/** Hourly 宜/忌 rows of the almanac. */
class BKHourYJAdapter : BaseQuickAdapter<BKTimeParameterBean, BaseViewHolder>(R.layout.bk_item_hour_yj) {
    override fun convert(holder: BaseViewHolder, item: BKTimeParameterBean) {
        // Name and time are joined by a space, and the 宜 and 忌 prefixes are added here, not in the
        // data.
        holder.setText(R.id.tv_hour_name, item.name + " " + item.time)
            .setText(R.id.tv_hour_luck, item.luck)
            .setText(R.id.tv_hour_yi, "宜 " + item.yi)
            .setText(R.id.tv_hour_ji, "忌 " + item.ji)
    }
}
