/*
 * Shows the almanac of one solar day given by the "time" int array extra. lunar-java turns that
 * day into its lunar date, its 干支 year, month and day, its 宜 and 忌, and its two-hour periods. Each
 * period becomes a BKTimeParameterBean in hours, and tapping the hours row passes that list to
 * BKHourYJDetailActivity.
 */
package com.melnorex.weather.zq.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKTimeParameterBean
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.nlf.calendar.Solar

/** Almanac of one day (extra "time" = [year, month, day]): lunar date, 宜/忌 and its hours (lunar-java). */
class BKAlmanacActivity : BaseActivity() {
    /**
     * Filled only by initData, which runs after initView, so the list is complete before any tap
     * can open the detail screen.
     */
    private val hours = java.util.ArrayList<BKTimeParameterBean>()

    override fun setLayoutId(): Int {
        return R.layout.bk_activity_almanac
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.ll_almanac_hours)!!.setOnClickListener {
            BKHourYJDetailActivity.actionStart(this, hours)
        }
    }

    override fun initData() {
        // Without the extra the screen stays empty. The array is read as year, month from 1, day.
        val time = intent.getIntArrayExtra("time") ?: return
        val lunar = Solar.fromYmd(time[0], time[1], time[2]).lunar
        findViewById<TextView>(R.id.tv_almanac_date)!!.text =
            "${time[0]}年${time[1]}月${time[2]}日 星期" + lunar.weekInChinese
        findViewById<TextView>(R.id.tv_almanac_lunar)!!.text = lunar.monthInChinese + "月" + lunar.dayInChinese +
                " " + lunar.yearInGanZhi + "年 " + lunar.monthInGanZhi + "月 " + lunar.dayInGanZhi + "日"
        findViewById<TextView>(R.id.tv_almanac_yi)!!.text = "宜 " + lunar.dayYi.joinToString(" ")
        findViewById<TextView>(R.id.tv_almanac_ji)!!.text = "忌 " + lunar.dayJi.joinToString(" ")
        // Each lunar time is one two-hour period, stored with its 干支 name, its time range, its
        // luck and its 宜 and 忌.
        for (t in lunar.times) {
            hours.add(BKTimeParameterBean(t.ganZhi + "时", t.minHm + "-" + t.maxHm, t.tianShenLuck,
                t.yi.joinToString(" "), t.ji.joinToString(" ")))
        }
        // name is the 干支 plus "时", so substring(1, 2) keeps its second character. For "甲子时" that
        // gives "子", which is then followed by the luck text.
        findViewById<TextView>(R.id.tv_almanac_hours)!!.text = hours.joinToString(" ") { it.name.substring(1, 2) + it.luck }
    }
}
