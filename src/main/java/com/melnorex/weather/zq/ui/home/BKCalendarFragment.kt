/*
 * Shows a month-paged calendar page whose header describes the selected day. init() runs once,
 * from initView or when the fragment is first shown. It configures the pager adapter and start
 * page, then wires the tap, swipe, dialog and button listeners. Every selection change ends in
 * dealData, which stores the date in mYear/mMonth/mDay, toggles the back-to-today button and
 * refreshes the title. It then calls getLunarDate to fill the lunar, week and GanZhi text. Swipes
 * go through setDateDefault unless isClickOrDialog is set; the select dialog sets it and onDismiss
 * clears it.
 */
package com.melnorex.weather.zq.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.calendarcore.weiget.BKCalendarView
import com.melnorex.weather.zq.dialog.BKCalendarSelectDialog
import com.melnorex.weather.zq.ui.base.BaseFragment
import com.melnorex.weather.zq.ui.mine.BKProtectActivity
import com.melnorex.weather.zq.ui.web.BKWebHelper
import com.melnorex.weather.zq.util.BKCalendarUtils
import com.melnorex.weather.zq.util.BKDateUtil
import com.melnorex.weather.zq.util.BKDateUtils
import com.melnorex.weather.zq.util.BKRxUtils
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.blankj.utilcode.util.LogUtils
import com.umeng.analytics.MobclickAgent

import java.util.HashSet

import calendarkit.lunar.core.GanZhiDate
import calendarkit.common.utils.helper.CalendarArrayHelper
import calendarkit.view.core.widget.calendar.adapter.CalendarPageListener
import calendarkit.view.core.widget.calendar.adapter.CalendarPagerAdapter
import calendarkit.view.core.widget.calendar.bean.DateBean
import calendarkit.view.core.widget.calendar.listener.OnPagerChangeListener
import calendarkit.view.core.widget.calendar.listener.OnSingleChooseListener
import calendarkit.view.core.widget.calendar.lunar.LunarCalendar

class BKCalendarFragment : BaseFragment(), DialogInterface.OnDismissListener {
    /**
     * mYear, mMonth and mDay always hold the last date passed to dealData; the header text, the
     * almanac intent and the select dialog all read them.
     */
    private var mYear = 0 // 年
    private var mMonth = 0 // 月
    private var mDay = 0 // 日
    private var calendarSelectDialog: BKCalendarSelectDialog? = null
    override fun setLayoutResId(): Int {
        // layout resource id of this page
        return 2131492926
    }

    /**
     * True from a title tap until the select dialog is dismissed; while set, pager changes do not
     * pick a default day.
     */
    private var isClickOrDialog = false
    override fun initData() {
        LogUtils.e("calendar initData")
    }

    /**
     * Guards init() so listeners and adapter are set up only once, although both initView and
     * onHiddenChanged(false) call it.
     */
    private var isInit = false

    /**
     * Year, month and day at indexes 0, 1 and 2; treated as today, since every reset-to-today call
     * pairs resetToToday() with dealData(cDate...).
     */
    private var cDate: IntArray? = CalendarArrayHelper.defaultDate()
    private fun dealData(year: Int, month: Int, day: Int) {
        mYear = year
        mMonth = month
        mDay = day
        // The today button is hidden only when year, month and day all match cDate. With the same
        // year and month, day 10 against a cDate day of 11 leaves it visible.
        if (cDate!![0] == mYear) {
            if (cDate!![1] == mMonth) {
                if (cDate!![2] == mDay) {
                    view!!.findViewById<ImageView>(R.id.iv_today).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_today).visibility = View.VISIBLE
                }
            } else {
                view!!.findViewById<ImageView>(R.id.iv_today).visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<ImageView>(R.id.iv_today).visibility = View.VISIBLE
        }
        if (view!!.findViewById<TextView>(R.id.tv_title) == null) {
            return
        }
        // Month is not zero-padded, so month 5 of year Y shows as "Y年5月".
        view!!.findViewById<TextView>(R.id.tv_title).text = "$year" + "年" + month + "月"
        getLunarDate()
    }

    /**
     * Page index seen by the last handled swipe; starting at -1 means the first reported page at
     * position 0 or above is treated as a "future" move.
     */
    private var currentPosition = -1
    override fun initView() {
        LogUtils.e("CalendarFragment initView")
        init()
    }

    /**
     * Resyncs with the pager after the dialog, because toDate may have moved pages while swipe
     * handling was suppressed; otherwise the next swipe would be compared against a stale page.
     */
    override fun onDismiss(di: DialogInterface?) {
        isClickOrDialog = false
        currentPosition = view!!.findViewById<BKCalendarView>(R.id.calendarView).currentItem
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("CalendarFragment onHiddenChanged $hidden")
        // Only the transition to shown triggers init; the isInit guard makes repeated shows
        // no-ops.
        if (!hidden) {
            init()
        }
    }

    private fun init() {
        if (isInit) {
            return
        }
        isInit = true
        BKStatusBarUtil.setPaddingSmart(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.rl_calendar_top)
        )
        val calendarView = view!!.findViewById<BKCalendarView>(R.id.calendarView)
        // Start month is built as a "year.month" string from cDate and parsed back to an array.
        calendarView.startDate =
            CalendarArrayHelper.parseDate("" + cDate!![0] + "." + cDate!![1])
        var selectedDate: IntArray? =
            CalendarArrayHelper.parseDate("" + cDate!![0] + "." + cDate!![1] + "." + cDate!![2])
        // A cDate outside the view's selectable range leaves no preselected day instead of an
        // invalid one.
        if (!calendarView.isSelectable(selectedDate)) selectedDate = null
        calendarView.config.selectedDate = selectedDate
        val maxDate: IntArray = calendarView.maxDate
        val minDate: IntArray = calendarView.minDate
        // One page per month from minDate to maxDate inclusive. With min in month 11 of year Y and
        // max in month 2 of Y+1: 1*12 + 2 - 11 + 1 = 4 pages.
        calendarView.pageCount =
            (maxDate[0] - minDate[0]) * 12 + maxDate[1] - minDate[1] + 1
        val adapter = CalendarPagerAdapter(calendarView.pageCount)
        calendarView.calendarAdapter = adapter
        adapter.config = calendarView.config
        adapter.currentPage = 0
        adapter.pageListener = null
        calendarView.setAdapter(adapter)
        val startDate: IntArray = calendarView.startDate
        // The month offset from minDate to the start month is used as the page index, consistent
        // with the numbering behind pageCount.
        calendarView.currentPage = CalendarArrayHelper.monthOffset(
            startDate[0],
            startDate[1],
            calendarView.minDate[0],
            calendarView.minDate[1]
        )
        // Mode 0 keeps the selection as [page index, day of month], derived the same way as
        // currentPage.
        if (calendarView.config.mode == 0) {
            val selectedDate = calendarView.config.selectedDate
            if (selectedDate != null) {
                calendarView.selection[0] = CalendarArrayHelper.monthOffset(
                    selectedDate[0],
                    selectedDate[1],
                    calendarView.minDate[0],
                    calendarView.minDate[1]
                )
                calendarView.selection[1] = selectedDate[2]
            }
        }
        // Mode 1 starts with empty marked-date collections.
        if (calendarView.config.mode == 1) {
            calendarView.markedDates = HashSet()
            calendarView.markedViews = SparseArray()
        }
        // Jumps to the start page before the pager-change callback below is registered.
        calendarView.setCurrentItem(calendarView.currentPage, true)
        calendarView.addOnPageChangeListener(
            CalendarPageListener(calendarView)
        )
        calendarView.setOnPagerChangeListener(object : OnPagerChangeListener {

            override fun onPagerChanged(
                newPosition: Int,
                date: IntArray?

            ) {
                Log.e("position", newPosition.toString() + "")
                if (isClickOrDialog) {
                    return
                }
                // Direction comes from comparing page indexes; an unchanged index selects nothing
                // but still updates currentPosition.
                if (newPosition < currentPosition) {
                    setDateDefault(date!![0], date!![1], "past")
                } else if (newPosition > currentPosition) {
                    setDateDefault(date!![0], date!![1], "future")
                }
                currentPosition = newPosition

            }
        })
        calendarView.setOnSingleChooseListener(object :
            OnSingleChooseListener {
            override fun onSingleChoose(
                view: View,
                date: DateBean
            ) {
                // A tapped day is both highlighted in the view and pushed through dealData so the
                // header matches.
                calendarView.selectDate(
                    date.solarDate
                        .get(
                            0
                        ),
                    date.solarDate
                        .get(
                            1
                        ),
                    date.solarDate
                        .get(
                            2
                        )
                )
                dealData(
                    date.solarDate
                        .get(
                            0
                        ),
                    date.solarDate
                        .get(
                            1
                        ),
                    date.solarDate
                        .get(
                            2
                        )
                )
            }
        })
        // Same reset-to-today sequence as the dialog's toDay button.
        view!!.findViewById<ImageView>(R.id.iv_today).setOnClickListener { v ->
            calendarView.resetToToday()
            dealData(
                cDate!![0],
                cDate!![1],
                cDate!![2]
            )
        }
        view!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            // Set before the dialog opens so page moves made by its selections are not treated as
            // swipes.
            isClickOrDialog = true
            showDialog()
        }
        view!!.findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            // Logs an analytics event before opening the settings screen.
            MobclickAgent.onEvent(requireActivity(), "setting")
            startActivity(Intent(requireActivity(), BKProtectActivity::class.java))
        }
        view!!.findViewById<LinearLayout>(R.id.ll_lunarDay).setOnClickListener {
            val intent =
                Intent(activity, BKAlmanacActivity::class.java)
            val bundle = Bundle()
            // The almanac screen receives the currently selected date as an int array under
            // "time".
            bundle.putIntArray("time", intArrayOf(mYear, mMonth, mDay))
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Populates the header with cDate once all listeners are in place.
        dealData(
            cDate!![0],
            cDate!![1],
            cDate!![2]
        )
        view!!.findViewById<LinearLayout>(R.id.ll_botoom).visibility = View.GONE
        // Each of the following rows opens an in-app web page through BKWebHelper, titled with the
        // given text.
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_sm), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/yishengbazixiangpi/index?channel=CHANNEL_ID",
                    "八字算命"
                )
            }

        })
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_ys), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/bazijingpi/index?channel=CHANNEL_ID",
                    "2021运势"
                )
            }

        })
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_hh), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/bazihehun/index?channel=CHANNEL_ID",
                    "八字合婚"
                )
            }

        })

        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_hy), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/baziyinyuan/index?channel=CHANNEL_ID",
                    "八字姻缘"
                )
            }

        })

        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_bzcy), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/yishengcaiyun/index?channel=CHANNEL_ID",
                    "八字财运"
                )
            }

        })
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_xmfx), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/xingmingpiming/index?channel=CHANNEL_ID",
                    "姓名分析"
                )
            }

        })
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_hdxq), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/huangdaxian/index?channel=CHANNEL_ID",
                    "黄大仙签"
                )
            }

        })
        BKRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_zy), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb(
                    requireActivity(),
                    "https://fortune.example/jingpinxingzuonianyun/index?channel=CHANNEL_ID",
                    "2021星座运"
                )
            }

        })
    }

    private fun showGuide() {
    }

    /**
     * 设置滑动默认选中
     * @param year  年
     * @param month 月
     * @param type  past：前  future：后
     */
    private fun setDateDefault(year: Int, month: Int, type: String) {
        // When the swiped-to month is cDate's month, today is selected. Otherwise a backward swipe
        // selects the month's last day and a forward swipe its first day. From month 6 back to
        // month 5, the day is getLastDayOfMonth(year, 5), e.g. 31. The year test only decides
        // whether the month test runs; other years use the same past/future rule. Any type other
        // than "past" or "future" selects nothing.
        if (cDate!![0] == year) {
            if (cDate!![1] == month) {
                view!!.findViewById<BKCalendarView>(R.id.calendarView).resetToToday()
                dealData(
                    cDate!![0],
                    cDate!![1],
                    cDate!![2]
                )
            } else {
                when (type) {
                    "past" -> {
                        //选中前一个月的最后一天
                        view!!.findViewById<BKCalendarView>(R.id.calendarView).selectDate(
                            year, month,
                            BKCalendarUtils.getLastDayOfMonth(year, month)
                        )
                        dealData(
                            year, month,
                            BKCalendarUtils.getLastDayOfMonth(year, month)
                        )
                    }
                    "future" -> {
                        //选中后一个月的第一天
                        view!!.findViewById<BKCalendarView>(R.id.calendarView).selectDate(year, month, 1)
                        dealData(year, month, 1)
                    }
                }
            }

        } else {
            when (type) {
                "past" -> {
                    //选中前一个月的最后一天
                    view!!.findViewById<BKCalendarView>(R.id.calendarView).selectDate(
                        year, month,
                        BKCalendarUtils.getLastDayOfMonth(year, month)
                    )
                    dealData(
                        year, month,
                        BKCalendarUtils.getLastDayOfMonth(year, month)
                    )
                }
                "future" -> {
                    //选中后一个月的第一天
                    view!!.findViewById<BKCalendarView>(R.id.calendarView).selectDate(year, month, 1)
                    dealData(year, month, 1)
                }
            }
        }
    }

    //显示阳历对应的农历
    private fun getLunarDate() {
        // Lunar names for the selected date; entries 0 and 1 are joined for the lunar-day text.
        val lunars: Array<String> =
            LunarCalendar.getLunarNames(
                mYear,
                mMonth,
                mDay
            )
        // Returns before any header text is written when the lunar-day view cannot be found.
        if (view!!.findViewById<TextView>(R.id.tv_lunarDay) == null) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_lunarDay).text = lunars[0] + lunars[1]
        // Produces "第N周 <weekday> 宜忌", with N from getNumberWeek for the selected date.
        view!!.findViewById<TextView>(R.id.tv_week).text = "第" + BKCalendarUtils.getNumberWeek(
            mYear,
            mMonth,
            mDay
        )
            .toString() + "周 " +
                BKDateUtils.getWeek(mYear, mMonth, mDay) + " 宜忌"
        // Builds a non-padded "Y-M-D" string and parses it with the "yyyy-MM-dd" pattern to get a
        // Date for the GanZhi calculation.
        val date = BKDateUtil.strToDate(
            "" + mYear + "-" + mMonth + "-" +
                    mDay, "yyyy-MM-dd"
        )
        val ca: GanZhiDate =
            GanZhiDate(date)
        // Shows the GanZhi year and day names plus the zodiac, as "<year>年 <day>日[属<zodiac>]".
        view!!.findViewById<TextView>(R.id.tv_attributes).text =
            ca.yearName + "年 " + ca.dayName + "日[属" + ca.zodiac + "]"
    }

    private fun showDialog() {
        // A new dialog is created on each title tap, seeded with the current selection.
        calendarSelectDialog = BKCalendarSelectDialog(
            activity!!,
            mYear,
            mMonth,
            mDay
        )
        calendarSelectDialog?.setOnSelectButtonListener(
            object :
                BKCalendarSelectDialog.OnSelectButtonListener {
                // Mirrors the today button: resets the view and refreshes the header from cDate.
                override fun toDay() {
                    view!!.findViewById<BKCalendarView>(R.id.calendarView).resetToToday()
                    dealData(
                        cDate!![0],
                        cDate!![1],
                        cDate!![2]
                    )
                }

                // Selects the chosen day in the view, then updates the header; swipe handling
                // stays suppressed because isClickOrDialog is still true.
                override fun toDate(year: Int, month: Int, day: Int) {
                    view!!.findViewById<BKCalendarView>(R.id.calendarView).selectDate(year, month, day)
                    dealData(year, month, day)
                }
            })
        // Routes dismissal to onDismiss, which clears isClickOrDialog and resyncs currentPosition.
        calendarSelectDialog?.setOnDismissListener(this)
        calendarSelectDialog?.show()
    }
}
