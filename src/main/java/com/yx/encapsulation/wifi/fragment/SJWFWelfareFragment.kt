/*
 * Shows the user's coin balance, a weekly sign-in table, three timed red packets and a daily task
 * list, all fed by LiveData on one SJWFMainViewModel. initData, pull-to-refresh and onResume send
 * requests to the view model, and the observers in startObserve write each result into the views.
 * A daily task result is first turned into the three packet statuses, then into adapter rows built
 * from fields (type, awardTimes, rewardType) that each index branch sets just before addDailyItem
 * reads them. Taps go through ad callbacks into view-model requests, and the flags isClickSign,
 * isSignReqUserMessage and isReqTaskBean decide what the next result triggers. Each packet's
 * countdown timer is kept in a map and cancelled in onPause.
 */
package com.yx.encapsulation.wifi.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ktx.statusBarHeight
import com.talrevo.base.data.makemoneybean.DailyTaskAdapterBean
import com.talrevo.base.data.makemoneybean.DailyTaskBean
import com.talrevo.base.data.makemoneybean.FixedContent
import com.talrevo.base.data.makemoneybean.TaskAwardTimes
import com.jljz_wifi.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.yx.encapsulation.wifi.activity.WithdrawActivity
import com.yx.encapsulation.wifi.adapter.DailyTaskAdapter
import com.yx.encapsulation.wifi.config.SJWFConstant
import com.yx.encapsulation.wifi.dialog.SignDialog
import com.yx.encapsulation.wifi.ext.*
import com.yx.encapsulation.wifi.fragment.base.SJWFBaseVMFragment
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.view.PeriodicTableView
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel
import kotlin.properties.Delegates
import org.jetbrains.anko.dimen
import org.jetbrains.anko.textColor

/**
 * activity supplies resources, dialogs and ads, and activityMap is only handed to the adapter. A
 * taskType of 1 selects the short two-row task list; any other value, null included, selects the
 * eight-row list.
 */
class SJWFWelfareFragment(
    private val activity: Activity,
    private val activityMap: HashMap<String, Class<AppCompatActivity>>,
    private val taskType: Int? = 0
) : SJWFBaseVMFragment<SJWFMainViewModel>() {

    /**
     * Keyed by a packet's text view, so each packet holds at most one timer. onPause walks these
     * values to cancel them all.
     */
    private val countDownTimers = HashMap<TextView, CountDownTimer>()
    /**
     * initVM returns this instance as the fragment's view model, so the requests and observers
     * below work on this shared object.
     */
    private val mainViewModel: SJWFMainViewModel by applicationViewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * With Delegates.notNull, reading the value before its first assignment throws
     * IllegalStateException.
     */
    private var isClickRed by Delegates.notNull<Boolean>()
    private val sp by lazy { SPUtils.getInstance() }
    /**
     * One status per packet, in the order 1200, 1201, 1202. setTypeByStatus fills them from
     * judgeRedStatus, and the click handlers and getTaskRewardType read them.
     */
    private var red1Status = 0
    private var red2Status = 0
    private var red3Status = 0
    /**
     * These lengths are passed straight to CountDownTimer, which counts in milliseconds. A value
     * of 0 means the packet can be opened now.
     */
    private var left1Time by Delegates.notNull<Long>()
    private var left2Time by Delegates.notNull<Long>()
    private var left3Time by Delegates.notNull<Long>()
    /**
     * The lazy value is read only once per fragment instance. isFirstIntoCurrentDay writes the
     * preference before that first read, so the write is seen, but later writes are not.
     */
    private val isFirstIntoWelfare by lazy { sp.getBoolean("is_first_into_welfare", false) }
    /**
     * Set for each row just before addDailyItem copies it into the row bean. For packet rows it
     * holds the code chosen by getTaskRewardType.
     */
    private lateinit var rewardType: String
    /**
     * Set by the sign button and ad callbacks before getUserSignMessage. The sign observer then
     * passes it to doSign.
     */
    private lateinit var ecpm: String
    /**
     * Built over the view model's dailyTaskAdapterBeanList. The dailyTask observer clears and
     * refills that list, then tells the adapter to redraw.
     */
    private val dailyTaskAdapter: DailyTaskAdapter by lazy {
        DailyTaskAdapter(
            mainViewModel.dailyTaskAdapterBeanList,
            mainViewModel,
            activity, activityMap
        )
    }
    private var isRefreshTask = false
    /**
     * The size of this list sets how many task rows are built, because the dailyTask observer
     * iterates it: eight rows (indices 0 to 7) or two rows (0 and 1).
     */
    private val dailyTaskDrawableList: List<Drawable?> by lazy {
        if (taskType == null || taskType != 1) {
            listOf(
                ContextCompat.getDrawable(activity, R.mipmap.img_watch_video),
                ContextCompat.getDrawable(activity, R.mipmap.img_connect_wifi),
                ContextCompat.getDrawable(activity, R.mipmap.ic_phone_check),
                ContextCompat.getDrawable(activity, R.mipmap.ic_phone_clean),
                ContextCompat.getDrawable(activity, R.mipmap.ic_test_wifi_speed),
                ContextCompat.getDrawable(activity, R.mipmap.ic_cool_down),
                ContextCompat.getDrawable(activity, R.mipmap.ic_cool_down),
                ContextCompat.getDrawable(activity, R.mipmap.ic_take_red_packet)
            )
        } else {
            listOf(
                ContextCompat.getDrawable(activity, R.mipmap.img_watch_video),
                ContextCompat.getDrawable(activity, R.mipmap.ic_take_red_packet)
            )
        }
    }
    /**
     * Matches the drawable list index for index. For indices 1 to 7 each string is a template that
     * stringFormat fills with awardTimes.
     */
    private val dailyTaskTitleList: List<String?> by lazy {
        if (taskType == null || taskType != 1) {
            listOf(
                activity.resources?.getString(R.string.watch_ten_video),
                activity.resources?.getString(R.string.task_clean_wx),
                activity.resources?.getString(R.string.task_virus_kill),
                activity.resources?.getString(R.string.task_clean_once),
                activity.resources?.getString(R.string.task_net_speed),
                activity.resources?.getString(R.string.task_cool_down),
                activity.resources?.getString(R.string.task_power_save),
                activity.resources?.getString(R.string.task_award_ten_red)
            )
        } else {
            listOf(
                activity.resources?.getString(R.string.watch_ten_video),
                activity.resources?.getString(R.string.task_award_ten_red)
            )
        }
    }
    /**
     * Gates every timer's onFinish. Entering cool-down sets it to true, and onPause clears it.
     */
    private var isDoFinish = false
    /**
     * Written by getAwardTimeAndType or by the packet branches, then read straight away for the
     * row's title.
     */
    private var awardTimes by Delegates.notNull<Int>()
    /**
     * Written in each index branch and read by addDailyItem, so a row takes the value its own
     * branch set.
     */
    private var type by Delegates.notNull<Int>()
    override fun initVM(): SJWFMainViewModel {
        return mainViewModel
    }

    override fun setLayoutResId(): Int {
        return R.layout.sjwf_fragment_welfare
    }

    /**
     * Each observer uses the fragment as lifecycle owner. Every result that can come from a
     * pull-to-refresh calls finishRefresh, so the spinner stops whichever reply arrives.
     */
    override fun startObserve() {
        Log.e("wey", "SJWFWelfareFragment mViewModel: " + mViewModel.toString())
        mViewModel.apply {
            failReason.observe(this@SJWFWelfareFragment) {
                ToastUtils.showShort(it)
            }

            // The coin total is shown as a raw number, and coinRMB goes to setAboutRMB for the
            // approximate amount view.
            userAccountBean.observe(this@SJWFWelfareFragment, {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                Log.e("wey", "userAccount coin: " + it.coin)
                requireView().findViewById<TextView>(R.id.tv_total_amount).text =
                    it.coin.toString()
                setAboutRMB(
                    requireContext(), it.coinRMB,
                    requireView().findViewById(R.id.tv_about_rmb)
                )
            })

            userSignMessageBean.observe(this@SJWFWelfareFragment, {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                Log.e("wey", "userSignMessageBean: " + it)
                Log.e("wey", " isClickSign: " + isClickSign)
                renderTextColor(
                    it.dayCount.toString(),
                    activity.resources.getString(R.string.already_sign_days),
                    requireView().findViewById<TextView>(R.id.tv_already_sign_days),
                    ContextCompat.getColor(activity, R.color.color_FE8F54),
                    ContextCompat.getColor(activity, R.color.color333333),
                    14
                )
                // day must be non-null here, because it is asserted with !!.
                requireView().findViewById<PeriodicTableView>(R.id.periodic_table)
                    .setPeriodicType(getWeekDay(it.day!!), it.signed, it.signDouble)
                // This flag is set when a sign dialog closes and then requests a refresh. The
                // reply only redraws the table, clears the flag and skips the auto-sign branch
                // below.
                if (isSignReqUserMessage) {
                    isSignReqUserMessage = false
                    return@observe
                }
                // isClickSign comes from the sign button or the double-reward ad. If not signed
                // yet, doSign runs with 1; if signed but not doubled, doSign runs with 2; if both
                // are done, nothing is sent.
                if (isClickSign && !it.signed!!) {
                    doSign(ecpm, 1)
                    isClickSign = false
                } else if (isClickSign && it.signed!! && !it.signDouble!!) {
                    doSign(ecpm, 2)
                    isClickSign = false
                }
            })

            doSignBean.observe(this@SJWFWelfareFragment, {
                Log.e("wey", "doSignBean: " + it)
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                // When signDouble is true the dialog shows twice the reward, so a rewardInt of 50
                // shows "100".
                if (it.signDouble) {
                    showDoubleDialog(
                        activity, (it.signReward.rewardInt * 2).toString()
                    ) {
                        isSignReqUserMessage = true
                        getUserSignMessage()
                        getUserAccount()
                    }
                } else {
                    // Three callbacks: the first plays an ad and re-requests the sign message with
                    // isClickSign set, which leads the observer above to send doSign(ecpm, 2). The
                    // other two refresh the sign table and the account.
                    showNoDoubleDialog(
                        activity, it.signReward.rewardInt.toString(), {
                            //看广告后再次签到领取双倍
                            AdUtils.showAdvertisement(activity) { adEcpm ->
                                ecpm = adEcpm
                                isClickSign = true
                                getUserSignMessage()
                            }
                        },
                        {
                            isSignReqUserMessage = true
                            getUserSignMessage()
                            getUserAccount()
                        }, {
                            isSignReqUserMessage = true
                            getUserSignMessage()
                            getUserAccount()
                        })
                }
            })

            dailyTaskBean.observe(this@SJWFWelfareFragment, {
                Log.e("wey", "dailyTask: " + it)
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                // Must run before the task loop: it sets red1Status..red3Status, which
                // getTaskRewardType reads (0 until the first result, and a 0 packet ignores taps).
                setTypeByStatus(it)
                isNotDay {
                    save()
                }
                // The list is cleared before it is rebuilt, so repeated results replace the rows
                // instead of adding to them.
                dailyTaskAdapterBeanList.clear()
                dailyTaskDrawableList.forEachIndexed { index, drawable ->
                    Log.e("wey", "index: $index")
                    val title = when (index) {
                        0 -> {
                            // Row 0 counts detailMap["1203"].number against the configured
                            // maxDayAdVideoCount. Both go into the title as text.
                            rewardType = "1203"
                            activity.getFormatString(R.string.watch_ten_video, (
                                    it.detailMap["1203"]!!
                                .number!!).toString(), it.configMap["maxDayAdVideoCount"].toString()).apply {
                                // The maxDayAdVideoCount string is parsed. For example, 10
                                // videos watched against "10" gives 1002, and any other count
                                // gives 1000.
                                type = if ((it.detailMap["1203"]!!
                                        .number!! == it.configMap["maxDayAdVideoCount"]?.toInt()!!
                                ))
                                    SJWFConstant.TASK_CAN_TAKE_TOMORROW else SJWFConstant.GO_TO_COMPLETE
                            }
                        }
                        1 -> {
                            // In the eight-row list, row 1 is the 1209 task. In the two-row list
                            // it is the red packet summary row that row 7 builds in the long list.
                            if (taskType == null || taskType != 1) {
                                rewardType = "1209"
                                // For example, wifiAwardTimes ZERO gives awardTimes ZERO.times and
                                // GO_TO_COMPLETE. Any other value with a time of 0 gives
                                // TASK_CAN_TAKE.
                                type =
                                    getAwardTimeAndType(
                                        mViewModel.awardTimeMap?.wifiAwardTimes!!,
                                        it.detailMap["1209"]?.time!!
                                    )
                                dailyTaskTitleList[index]!!.stringFormat(
                                    awardTimes.toString()
                                )
                            } else {
                                getTaskRewardType()
                                // This sums the opened count of all three packets. For example,
                                // 3+4+3=10 gives awardTimes 1 and TASK_CAN_TAKE_TOMORROW, while 9
                                // gives 0 and GO_TO_COMPLETE.
                                val rewardNumber =
                                    (it.detailMap["1200"]!!.number!!) +
                                            (it.detailMap["1201"]!!.number!!) +
                                            (it.detailMap["1202"]!!.number!!)
                                awardTimes = if (rewardNumber < 10) 0 else 1
                                type =
                                    if (rewardNumber < 10) SJWFConstant.GO_TO_COMPLETE
                                    else SJWFConstant.TASK_CAN_TAKE_TOMORROW
                                dailyTaskTitleList[index]!!.stringFormat(
                                    awardTimes.toString()
                                )
                            }
                        }
                        2 -> {
                            rewardType = "1208"
                            // Rows 2 to 6 follow the same pattern, each with its own awardTimeMap
                            // entry and detailMap code (1208, 1204, 1206, 1205, 1207).
                            type =
                                getAwardTimeAndType(mViewModel.awardTimeMap?.safeAwardTimes!!,
                                    it.detailMap["1208"]?.time!!
                                )
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        3 -> {
                            rewardType = "1204"
                            type =
                                getAwardTimeAndType(mViewModel.awardTimeMap?.cleanAwardTimes!!,
                                    it.detailMap["1204"]?.time!!
                                )
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        4 -> {
                            rewardType = "1206"
                            type =
                                getAwardTimeAndType(mViewModel.awardTimeMap?.speedAwardTimes!!,
                                    it.detailMap["1206"]?.time!!
                                )
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        5 -> {
                            rewardType = "1205"
                            type =
                                getAwardTimeAndType(mViewModel.awardTimeMap?.coolDownAwardTimes!!,
                                    it.detailMap["1205"]?.time!!
                                )
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        6 -> {
                            rewardType = "1207"
                            type =
                                getAwardTimeAndType(mViewModel.awardTimeMap?.powerSaveAwardTimes!!,
                                    it.detailMap["1207"]?.time!!
                                )
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        7 -> {
                            // rewardType here is a packet code or RED_ALL_COOL_DOWN, taken from
                            // the statuses that setTypeByStatus set earlier in this observer.
                            getTaskRewardType()
                            val rewardNumber =
                                (it.detailMap["1200"]!!.number!!) +
                                        (it.detailMap["1201"]!!.number!!) +
                                        (it.detailMap["1202"]!!.number!!)
                            awardTimes = if (rewardNumber < 10) 0 else 1
                            type =
                                if (rewardNumber < 10) SJWFConstant.GO_TO_COMPLETE
                                else SJWFConstant.TASK_CAN_TAKE_TOMORROW
                            dailyTaskTitleList[index]!!.stringFormat(
                                awardTimes.toString()
                            )
                        }
                        else -> ""
                    }
                    Log.e("wey", "title:$title and type: $type")
                    // Only the first row is marked FixedContent.MOST_GOLD; every other row gets
                    // the default FIXED.
                    if (index == 0) {
                        addDailyItem(drawable, title, FixedContent.MOST_GOLD)
                    } else {
                        addDailyItem(drawable, title)
                    }
                }
                dailyTaskAdapter.apply {
                    Log.e("wey", "list: " + dailyTaskAdapterBeanList)
                    // After the adapter is handed the rebuilt list, notifyDataSetChanged redraws
                    // every row.
                    setAllTaskBean(dailyTaskAdapterBeanList)
                    notifyDataSetChanged()
                }
            })

            // A reply acts only if it answers a packet tap, which sets both flags. Both flags are
            // then cleared, and the account and daily task are fetched again so the coin total and
            // packets update.
            taskBean.observe(this@SJWFWelfareFragment, {
                if (isReqTaskBean) {
                    isReqTaskBean = false
                    if (isClickRed) {
                        isClickRed = false
                        getUserAccount()
                        getDailyTask()
                    }
                }
            })
        }
    }

    /**
     * Reads the current type and rewardType fields, so it must be called after the index branch
     * has set them. drawable must be non-null, because it is asserted with !!.
     */
    private fun SJWFMainViewModel.addDailyItem(drawable: Drawable?, title: String, fixedContent: FixedContent = FixedContent.FIXED) {
        dailyTaskAdapterBeanList.add(DailyTaskAdapterBean(drawable!!, title, type, fixedContent, rewardType))
    }

    /**
     * ZERO means not yet earned: awardTimes is set to 0 and the row shows GO_TO_COMPLETE. Any
     * other value uses ONE.times, and taskLast then picks the state: 0 gives TASK_CAN_TAKE, and
     * anything else gives TASK_CAN_TAKE_TOMORROW.
     */
    private fun getAwardTimeAndType(taskTime: TaskAwardTimes, taskLast: Long): Int {
        return when (taskTime) {
            TaskAwardTimes.ZERO -> {
                awardTimes = TaskAwardTimes.ZERO.times
                SJWFConstant.GO_TO_COMPLETE
            }
            else -> {
                awardTimes = TaskAwardTimes.ONE.times
                if (taskLast == 0L)
                    SJWFConstant.TASK_CAN_TAKE
                else
                    SJWFConstant.TASK_CAN_TAKE_TOMORROW
            }
        }
    }

    /**
     * naviHeight must already hold a value, because it is asserted with !!. The adapter is
     * attached before clickEvent and refresh wire up the listeners.
     */
    override fun initView() {
        Log.e("wey", "SJWFWelfareFragment mainViewModel: " + mainViewModel.toString())
        setTitleCardMarginTop(
            requireActivity().dimen(
                R.dimen.sw_69dp
            ), requireView().findViewById<TextView>(R.id.tv_my_gold)
        )
        // Pushes the refresh header below the status bar.
        setTitleCardMarginTop(statusBarHeight, requireView().findViewById<ClassicsHeader>(R.id.smart_header))
        setViewMarginBottom(requireView().findViewById<ConstraintLayout>(R.id.cstl_today_task),
            mViewModel.naviHeight.value!!)//设置UI间距
        setRedPackets()
        isFirstIntoCurrentDay()
        requireView().findViewById<RecyclerView>(R.id.task_recycleView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = dailyTaskAdapter
        }
        clickEvent()
        refresh()
    }

    /**
     * Sends the same three requests as a pull-to-refresh. Their results arrive through the
     * observers in startObserve.
     */
    override fun initData() {
        mViewModel.apply {
            getUserAccount()
            getUserSignMessage()
            getDailyTask()
        }
    }

    //判断是否是当天第一次进入，弹窗或者展示插屏广告
    private fun isFirstIntoCurrentDay() {
        // This block runs before the lazy flag is first read, so a reset here makes the check
        // below take the first-entry branch.
        isNotDay {
            sp.put("is_first_into_welfare", false)
        }
        // First entry stores true and shows the SignDialog; any later check in this instance plays
        // an interstitial instead.
        if (isFirstIntoWelfare) {
            AdUtils.showInterstitial(activity)
        } else {
            sp.put("is_first_into_welfare", true)
            SignDialog(activity, mViewModel).show()
        }
    }

    /**
     * Only draws the "most you can win" heading. The packets themselves are drawn by
     * setTypeByStatus.
     */
    private fun setRedPackets() {
        renderTextColor(
            activity.resources.getString(R.string.the_most_can_award),
            activity.resources.getString(R.string.the_most_award),
            requireView().findViewById(R.id.tv_the_most_number_award),
            ContextCompat.getColor(activity, R.color.color_FE8F54),
            ContextCompat.getColor(activity, R.color.color_999999),
            14
        )
    }

    //根据红包的不同状态，划分不同的type
    private fun setTypeByStatus(dailyTask: DailyTaskBean) {
        // Codes 1200, 1201 and 1202 are the three packets. For example, opened counts 2, 3 and 1
        // show a total of 6.
        val rewardTotal =
            (dailyTask.detailMap["1200"]!!.number!!) +
                    (dailyTask.detailMap["1201"]!!.number!!) +
                    (dailyTask.detailMap["1202"]!!.number!!)
        requireView().findViewById<TextView>(R.id.tv_the_number_of_opened_packets)
            .text =
            activity.resources?.getString(R.string.the_number_packet_opened)!!.stringFormat(rewardTotal.toString())
        left1Time = leftCountTime(dailyTask.detailMap["1200"]!!.time!!)
        left2Time = leftCountTime(dailyTask.detailMap["1201"]!!.time!!)
        left3Time = leftCountTime(dailyTask.detailMap["1202"]!!.time!!)
        Log.e("wey", "left1: $left1Time, left2:$left2Time, left3:$left3Time")
        // The packet's opened count and remaining time decide its status through judgeRedStatus.
        red1Status =
            judgeRedStatus((dailyTask.detailMap["1200"]!!.number!!),left1Time)
        red2Status =
            judgeRedStatus((dailyTask.detailMap["1201"]!!.number!!),left2Time)
        red3Status =
            judgeRedStatus((dailyTask.detailMap["1202"]!!.number!!),left3Time)
        Log.e("wey", "red1:$red1Status, red2:$red2Status, red3:$red3Status")
        // Each packet is drawn with its own image, label and container views, so the three calls
        // do not affect one another.
        dealRedPackets(
            red1Status,
            (dailyTask.detailMap["1200"]!!.number!!),
            left1Time,
            requireView().findViewById(R.id.iv_red1),
            requireView().findViewById(R.id.tv_red1),
            requireView().findViewById(R.id.cstl_red1),
        )
        dealRedPackets(
            red2Status,
            (dailyTask.detailMap["1201"]!!.number!!),
            left2Time,
            requireView().findViewById(R.id.iv_red2),
            requireView().findViewById(R.id.tv_red2),
            requireView().findViewById(R.id.cstl_red2),
        )
        dealRedPackets(
            red3Status,
            (dailyTask.detailMap["1202"]!!.number!!),
            left3Time,
            requireView().findViewById(R.id.iv_red3),
            requireView().findViewById(R.id.tv_red3),
            requireView().findViewById(R.id.cstl_red3),
        )
    }


    /**
     * All three packets at 2 give "1100". Otherwise the first packet at 1, in order 1200, 1201,
     * 1202, decides. If neither case holds (no packet can be opened now), it is "1100" too.
     */
    private fun getTaskRewardType() {
        Log.e("wey", "getTaskRewardType  red1Status $red1Status")
        Log.e("wey", "getTaskRewardType  red2Status $red2Status")
        Log.e("wey", "getTaskRewardType  red3Status $red3Status")
        if (red1Status == SJWFConstant.STATUS_COOL_DOWN && red2Status == SJWFConstant.STATUS_COOL_DOWN && red3Status == SJWFConstant.STATUS_COOL_DOWN
        ) {
            rewardType = SJWFConstant.RED_ALL_COOL_DOWN
        } else if (red1Status == SJWFConstant.STATUS_CAN_AWARD) {
            rewardType = "1200"
        } else if (red2Status == SJWFConstant.STATUS_CAN_AWARD) {
            rewardType = "1201"
        }else if (red3Status == SJWFConstant.STATUS_CAN_AWARD){
            rewardType = "1202"
        } else {
            rewardType = SJWFConstant.RED_ALL_COOL_DOWN
        }
    }

    private fun dealRedPackets(
        status: Int,
        redAwardNumber: Int,
        leftTime: Long,
        imageView: ImageView,
        textView: TextView,
        cstlRed: ConstraintLayout
    ) {
        // The plain background is set first, so a packet highlighted on an earlier result loses
        // the highlight unless it is still STATUS_CAN_AWARD.
        cstlRed.background = ContextCompat.getDrawable(activity, R.drawable.bg_daily_task_red_unselect)
        when (status) {
            SJWFConstant.STATUS_CAN_AWARD -> {
                setRedCanAward(imageView, textView)
                cstlRed.background = ContextCompat.getDrawable(activity, R.drawable.bg_dailt_task_red)
            }
            SJWFConstant.STATUS_COOL_DOWN -> {
                // In cool-down the label gets no fixed text; the timer's onTick writes the
                // remaining time into it.
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.img_red_packet_cd))
                imageView.isClickable = true
                // Set before the timer starts, so that the timer's onFinish acts.
                isDoFinish = true
                startCountTimer(leftTime, textView, imageView,redAwardNumber)
            }
            SJWFConstant.STATUS_CAN_NOT_AWARD -> {
                setRedCantAward(imageView, textView)
            }
        }
    }

    /**
     * Shown once a packet's opened count reaches 10: the image changes and the label reads "come
     * tomorrow" in grey.
     */
    private fun setRedCantAward(imageView: ImageView, textView: TextView) {
        imageView.isClickable = true
        imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.img_red_packet_cant_award))
        textView.text = activity.resources?.getString(R.string.come_here_tomorrow)
        textView.textColor = ContextCompat.getColor(activity, R.color.color_999999)
    }

    /**
     * Shown when a packet can be opened: the image changes and the label reads "open" in dark
     * text.
     */
    private fun setRedCanAward(imageView: ImageView, textView: TextView) {
        imageView.isClickable = true
        imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.img_red_packet_can_award))
        textView.text = activity.resources?.getString(R.string.open)
        textView.textColor = ContextCompat.getColor(activity, R.color.color_333333)
    }

    private fun startCountTimer(leftTime: Long, textView: TextView, imageView: ImageView, redAwardNumber: Int) {
        // Ticks once per second for leftTime ms. With leftTime 0 the timer finishes without
        // ticking. One timer per packet: a new one cancels the packet's earlier timer.
        countDownTimers.put(textView, object : CountDownTimer(leftTime, 1000L) {
            // For example, 125000 ms left is 125 seconds, which shows as "02:05".
            override fun onTick(millisUntilFinished: Long) {
                //剩余时间显示为 分:秒
                textView.text = "%02d:%02d".format(millisUntilFinished / 1000 / 60, millisUntilFinished / 1000 % 60)
            }

            override fun onFinish() {
                //倒计时结束后恢复红包状态
                // Each packet's timer restores its own packet and refetches the statuses, so the
                // packet opens again; only onPause clears the flag.
                if (isDoFinish) {
                    mViewModel.getDailyTask()
                    // redAwardNumber is the count captured when the timer started. A count of 10
                    // leaves the packet closed; any other count reopens it.
                    if (redAwardNumber == 10) {
                        setRedCantAward(imageView, textView)
                    } else {
                        setRedCanAward(imageView, textView)
                    }
                }
            }
        }.start())?.cancel()
    }

    /**
     * Pull-to-refresh sends the same three requests as initData. Each observer stops the spinner
     * when its result arrives.
     */
    private fun refresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            mViewModel.apply {
                getUserAccount()
                getUserSignMessage()
                getDailyTask()
            }
        }
    }

    private fun clickEvent() {
        requireView().findViewById<ImageView>(R.id.img_btn_withdraw).click {
            Log.e("wey", "click btn withdraw")
            ActivityUtils.startActivity(Intent(activity, WithdrawActivity::class.java))
        }
        requireView().findViewById<PeriodicTableView>(R.id.periodic_table).apply {
            // The value the callback passes is stored as ecpm. The sign request then goes out with
            // isClickSign set, and the sign observer picks doSign 1 or 2.
            setBtnClickListener(activity) {
                ecpm = it
                mViewModel.isClickSign = true
                mViewModel.getUserSignMessage()
            }
        }
        // Each packet passes its current status and its own code. The statuses are only as fresh
        // as the last daily task result.
        requireView().findViewById<ImageView>(R.id.iv_red1).click {
            Log.e("Wey", "click red1")
            setRedClickStatus(red1Status, "1200")
        }
        requireView().findViewById<ImageView>(R.id.iv_red2).click {
            setRedClickStatus(red2Status, "1201")
        }
        requireView().findViewById<ImageView>(R.id.iv_red3).click {
            setRedClickStatus(red3Status, "1202")
        }
    }

    /**
     * The taskType parameter here is a packet code and hides the constructor's taskType. A status
     * matching none of the three constants, such as the initial 0, does nothing.
     */
    private fun setRedClickStatus(redStatus: Int, taskType: String) {
        when (redStatus) {
            SJWFConstant.STATUS_CAN_AWARD -> {
                // The two flags are set before doTask, so that the taskBean observer treats the
                // reply as a packet tap.
                AdUtils.showAdvertisement(activity) {
                    mViewModel.apply {
                        isReqTaskBean = true
                        isClickRed = true
                        doTask(it, taskType, 1)
                    }
                }
            }
            SJWFConstant.STATUS_COOL_DOWN -> {
                ToastUtils.showShort(R.string.please_try_again_late)
            }
            SJWFConstant.STATUS_CAN_NOT_AWARD -> {
                ToastUtils.showShort(R.string.come_here_tomorrow)
            }
        }
    }


    /**
     * Refetching on resume redraws the packets, which restarts the timers that onPause cancelled.
     */
    override fun onResume() {
        super.onResume()
        Log.e("wey", "screen light")
        mViewModel.getDailyTask()
    }

    override fun onPause() {
        super.onPause()
        Log.e("wey", "pause")
        mViewModel.apply {
            isReqTaskBean = false
            // save() is also called by the daily task observer, inside the isNotDay block.
            save()
        }
        // Cancels every packet's timer and clears isDoFinish so no pending onFinish restores a
        // packet; onResume refetches and starts them again.
        countDownTimers.values.forEach {
            it.cancel()
            isDoFinish = false
        }
    }
    /**
     * Plays an interstitial each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("wey" ,"welfareFragment hidden is $hidden")
        if(!hidden && !hidden){
            AdUtils.showInterstitial(activity)
        }

    }
    /**
     * A count of 10 means no more today, whatever the time. Otherwise a remaining time of 0 means
     * the packet can be opened, and any other time means cool-down. For example, a count of 4 with
     * 0 left gives STATUS_CAN_AWARD.
     */
    private fun judgeRedStatus(redAwardNumber: Int, leftTime: Long) = if (redAwardNumber == 10) {
        SJWFConstant.STATUS_CAN_NOT_AWARD
    } else if (leftTime == 0L) SJWFConstant.STATUS_CAN_AWARD
    else SJWFConstant.STATUS_COOL_DOWN

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
