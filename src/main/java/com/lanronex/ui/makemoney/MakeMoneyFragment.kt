/*
 * Runs the earn-coins screen: a horizontal strip of daily sign-in red packets with a progress bar,
 * daily task buttons, coin and cash totals, a flipping list of recent withdrawals, an ad slot and
 * a rule popup. initView copies the host values into shared settings and storage, then asks for
 * the sign-in state, the account and the daily tasks. The replies arrive through LiveData
 * observers, attached in startObserve on first visibility, which redraw the views. Each task
 * button keeps its state in its text (take, go to complete, come tomorrow), and its click handler
 * reads that text to claim a reward through getHomeAlert or pass control to the host callback.
 * Claims come back through the main view model's data and show a reward dialog whose dismissal
 * fetches the account and tasks again. Account results are also posted as CoinMessageEvent, which
 * this fragment receives too, so every account refresh ends in a daily-task request.
 */
package com.lanronex.ui.makemoney

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrevo.base.YSky
import com.lanronex.R
import com.lanronex.adapter.RedPackageAdapter
import com.lanronex.adapter.RedPackageBean
import com.lanronex.bean.CoinMessageEvent
import com.lanronex.bean.RefreshUserEvent
import com.lanronex.bean.UpdateMoneyMessageEvent
import com.lanronex.bean.WithdrawFinishEvent
import com.lanronex.bean.XWithdrawSuccessUserBean
import com.lanronex.ext.addNumColor
import com.lanronex.ext.click
import com.lanronex.ext.priceTitleSpan
import com.lanronex.ext.setSpannerStringColor
import com.lanronex.ext.showAdvertisement
import com.lanronex.ext.showXV
import com.lanronex.ext.stringFormat
import com.lanronex.ext.XHgConstant
import com.lanronex.ext.XWmConstans
import com.lanronex.listener.XPageClickCallBack
import com.lanronex.ui.makemoney.base.BaseFragmentM
import com.lanronex.utils.AdUtils
import com.lanronex.utils.XStatusBarUtil
import com.lanronex.utils.XAnalytics
import com.lanronex.utils.XClickUtil
import com.lanronex.utils.XMmkvUtil
import com.lanronex.view.XAwardProgressView
import com.lanronex.view.XImageAlertDialog
import com.lanronex.view.XMainAdvertNoticeDialog
import com.lanronex.vm.MainViewModelM
import com.lanronex.vm.MakeMoneyViewModelM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The host supplies the credentials, app source and ad flag, plus a callback for task buttons that
 * lead off this screen. The values are kept in the arguments, so a fragment that Android re-creates
 * through the no-argument constructor gets them back; the callback then has its empty defaults.
 */
class MakeMoneyFragment(
    hostUrl: String = "",
    token: String = "",
    fingerprint: String = "",
    appSource: String = "",
    isShowAd: Boolean = false,
    private val mXPageClickCallBack: XPageClickCallBack = object : XPageClickCallBack {}
) :
    BaseFragmentM() {
    // Runs for every constructor call, including Android's no-argument re-creation. In that case
    // the defaults are written, so the arguments then hold empty strings and false.
    init {
        arguments = Bundle().apply {
            putString("hostUrl", hostUrl); putString("token", token); putString("fingerprint", fingerprint)
            putString("appSource", appSource); putBoolean("isShowAd", isShowAd)
        }
    }
    // These getters read the arguments on every access, so they throw if used before the fragment
    // has arguments. A missing key falls back to the empty string, or to false for isShowAd.
    private val hostUrl get() = requireArguments().getString("hostUrl", "")
    private val token get() = requireArguments().getString("token", "")
    private val fingerprint get() = requireArguments().getString("fingerprint", "")
    private val appSource get() = requireArguments().getString("appSource", "")
    private val isShowAd get() = requireArguments().getBoolean("isShowAd")
    // Created once in initView and reused by showPop; the delayed handler message dismisses
    // whatever window this field holds at that time.
    private var mPopupWindow: PopupWindow? = null
    private var mAlertShowMoneyDialog: XImageAlertDialog? = null
    // Offset of the target item from the first visible item, set by moveToPosition and read again
    // by the scroll listener after a long scroll ends.
    private var mIndex = 0
    // Set only when moveToPosition had to scroll to an item beyond the visible ones; the scroll
    // listener clears it and does the second, aligning scroll.
    private var move = false

    // Built on the first new-person gift reply and kept, so showLoginRewards shows it at most once
    // per fragment instance.
    private var mMainAdvertNoticeDialog: XMainAdvertNoticeDialog? = null
    // Guards getHomeAlert so the new-person gift is requested at most once per fragment instance,
    // however many daily-task replies report firstAward as 0.
    var isReceive = false

    // Updates the bar at once and also saves the fraction under "red_award_progress" in the
    // default SPUtils store.
    private fun setAwardViewProgress(value: Float) {
        requireView().findViewById<XAwardProgressView>(R.id.customView_award_progress).setProgress(value)
        sp.put("red_award_progress", value)
    }

    override fun setLayoutResId(): Int {
        return R.layout.make_money_fragment_base
    }

    // Observers are attached only here, so no LiveData value is shown on screen before the
    // fragment first becomes visible.
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        startObserve()
    }


    override fun initView() {
        // An empty hostUrl, as after re-creation with defaults, leaves the shared API host
        // unchanged. The app source, token and fingerprint are written even when empty.
        if (hostUrl.isNotEmpty()) com.lanronex.api.hostUrl = hostUrl
        XWmConstans.APP_SOURCE = appSource
        XMmkvUtil.set("token", token)
        XMmkvUtil.set("fingerprint", fingerprint)
        // Registration is paired with the unregister in onDestroy; the @Subscribe methods below
        // receive events only between the two.
        EventBus.getDefault().register(this)
        XStatusBarUtil.darkMode(requireActivity())
        val headView = requireView().findViewById<ClassicsHeader>(R.id.make_money_smart_header)
        setTitleCardMarginTop(headView)
        val llFilp = requireView().findViewById<LinearLayout>(R.id.ll_flipper)
        setTitleCardMarginTop(llFilp)
        // Created with only the activity; its content and size are set each time showPop runs.
        mPopupWindow = PopupWindow(activity)

        // YSky only decides whether the container is visible; loadAd is still called in both
        // cases.
        if (YSky.getYIsShow()) {
            requireView().findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.GONE
        }
        loadAd()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.red_RecycleView)
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = redPackageAdapter
        // The holders are not recyclable, so a change animation would keep the old one on top.
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        // These three requests fill the sign-in strip, the account totals and the task buttons
        // once the observers from startObserve are attached.
        mViewModel.getUserSignMessage()
        mainViewModel.getUserAccount()
        mViewModel.getDailyTask()
        val smartRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        smartRefresh.setEnableLoadMore(false)
        // A pull-to-refresh reloads the ad and calls showXV but does not fetch the account or
        // tasks. The header closes after 2000 ms, or sooner if an ad callback calls finishRefresh
        // first.
        smartRefresh.setOnRefreshListener {
            loadAd()
            requireActivity().showXV { }
            it.finishRefresh(2000)
        }
        setClickListener()
    }


    // Public entry for the host to re-fetch the tasks, the sign-in state and the account, without
    // touching the ad.
    fun onRefresh() {
        mViewModel.getDailyTask()
        mViewModel.getUserSignMessage()
        mainViewModel.getUserAccount()
    }

    // Both callbacks only close the refresh header, so a pull-to-refresh ends as soon as the ad
    // request answers either way.
    private fun loadAd() {
        AdUtils.showXNAd(
            requireActivity(),
            requireView().findViewById<FrameLayout>(R.id.fl_ad_container),
            null,
            // The ad may answer after this view is gone (the screen re-created or left).
            { view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh() },
            { view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh() })
    }

    // The map is the request body for getBarrageLibrary: type 8 with a count of 10.
    override fun initData() {
        val barrage = hashMapOf<String, Any>()
        barrage["barrageType"] = 8
        barrage["count"] = 10
        mViewModel.getBarrageLibrary(barrage)
    }

    // Every observer uses the fragment itself as lifecycle owner, so they stay attached for the
    // fragment's whole life and not just its view's.
    fun startObserve() {
        mViewModel.run {
            Log.e("MakeMoneyFragment", "MakeMoneyViewModel: " + this)
            // Each emission adds one flipper page per user.
            userBeanList.observe(this@MakeMoneyFragment) {
                startFlip(it)
            }
            goldTotalNum.observe(this@MakeMoneyFragment) {
                requireView().findViewById<TextView>(R.id.tv_money_count).text = it.toString()
            }
            totalRMB.observe(this@MakeMoneyFragment) {
                requireView().findViewById<TextView>(R.id.tv_withdraw_money_count).text = setSpannerStringColor(
                    requireContext(),
                    "￥$it",
                    requireActivity().resources.getString(R.string.withdraw_money_count)
                )

            }

            // The progress text shows the raw count. The button switches to "take it" only when
            // the count is exactly 10 and the watch award has not been taken; isTakeWatchTvAward
            // must already hold a value, or the !! throws.
            watchTvEpisode.observe(this@MakeMoneyFragment) {
                val str = context?.resources?.getString(R.string.watch_tv_complete)
                requireView().findViewById<TextView>(R.id.tv_watch_tv_process).text =
                    stringFormat(str!!, it.toString())

                if (it == 10) {
                    if (!isTakeWatchTvAward.value!!) {
                        val btnTv = requireView().findViewById<TextView>(R.id.btn_watch_tv)
                        btnTv.text = btnTv.context.resources.getString(R.string.take_it)
                        setBtnClickable(btnTv)
                    }
                }
            }
            // Same rule as the episode observer above, for the video-unlock count and its own
            // award flag.
            openTvEpisode.observe(this@MakeMoneyFragment) {
                val str = context?.resources?.getString(R.string.take_ten_video)
                requireView().findViewById<TextView>(R.id.tv_take_video_process).text =
                    stringFormat(str!!, it.toString())
                if (it == 10) {
                    if (!isTakeOPenTvAward.value!!) {
                        val btnTv = requireView().findViewById<TextView>(R.id.btn_take_video_award)
                        btnTv.text = btnTv.context.resources.getString(R.string.take_it)
                        setBtnClickable(btnTv)
                    }
                }
            }
            // Rebuilds every red packet from the server's current day. For day = 3 the loop makes
            // packets 1 and 2 opened, packet 3 carries the server's signed flag and is marked as
            // today, and packets 4 and later are closed.
            userSignMessageBean.observe(this@MakeMoneyFragment) {
                var i = 0
                Log.e("wey", "dayCount = " + it.day + ", signed = " + it.signed)
                // dayCount is 1-based and setProgress is 0-based: dayCount 3 gives index 2, so the
                // bar shows 0.429.
                setProgress(it.dayCount!! - 1)
                // i counts from 1 and matches the day number, while i - 1 is the list index that
                // gets replaced.
                redPackageBeanList.forEach { redPackage ->
                    i++
                    Log.e("wey", "i=${i - 1}")
                    if (it.day == null || i != it.day) {
                        if (i < it.day!!) {
                            redPackageBeanList[i - 1] = RedPackageBean(i, true, false)
                        } else {
                            redPackageBeanList[i - 1] = RedPackageBean(i, false, false)
                        }
                    } else {
                        redPackageBeanList[i - 1] =
                            RedPackageBean(i, it.signed, true)
                    }
                }
                // notifyDataSetChanged redraws the whole strip after the list is set.
                redPackageAdapter.setList(redPackageBeanList)
                redPackageAdapter.notifyDataSetChanged()
                // Scrolls the strip so that today's packet (day - 1, 0-based) sits at the start.
                moveToPosition(
                    mLayoutManager,
                    requireView().findViewById(R.id.red_RecycleView),
                    it.day!! - 1
                )
                Log.e("wey", "redList: $redPackageBeanList")
            }
            // The sign result's dayCount goes to setProgress unchanged. Its reward amount goes
            // into the dialog title, between the fixed prefix and the coin suffix.
            doSignMsg.observe(this@MakeMoneyFragment) { doSignBean ->
                Log.e("wey", "doSignBean: $doSignBean")
                setProgress(doSignBean.dayCount)
                context?.let { context ->
                    context.resources?.let {
                        val title = requireActivity().priceTitleSpan(
                            "签到成功，获得",
                            doSignBean.signReward.rewardInt.toString(),
                            "金币"
                        )
                        val img = it.getDrawable(R.mipmap.ic_dialog_sign_success_bg)
                        val btnText = getString(R.string.know_text)
                        // When the dialog is dismissed with the button, the account and the tasks
                        // are fetched again and the bar is set from the position of the packet
                        // that was tapped.
                        showSuccessDialog(title, img, btnText) {
                            mainViewModel.getUserAccount()
                            mViewModel.getDailyTask()
                            setProgress(redRecyclePosition)
                        }
                    }
                }
            }

            // Reads every task field on each reply and sets each button to one of three states
            // through setTaskDone, setTaskCanGet or gotoCompleteTask.
            dailyTaskBean.observe(this@MakeMoneyFragment) {
                // firstAward 0 asks for the new-person gift; isReceive keeps this to one request.
                if (it.firstAward == 0) {
                    getHomeAlert()
                }

                val btnWa = requireView().findViewById<TextView>(R.id.btn_watch_ad)
                // The ad task has no done-but-unclaimed state: it can be taken while under the
                // maximum and otherwise shows "come tomorrow".
                if (it.adVideoNumber < it.maxAdVideoNumber) {
                    setTaskCanGet(btnWa)
                } else {
                    setTaskDone(btnWa)
                }
                val strWa = context?.resources?.getString(R.string.watch_ad_tv_complete)
                val tvWa = requireView().findViewById<TextView>(R.id.tv_watch_ad_process)
                tvWa.text = "$strWa (${it.adVideoNumber}/${it.maxAdVideoNumber})"

                // The ad counters are saved to MMKV, where other code can read them without this
                // view model.
                XMmkvUtil.setInt("watch_ad_number", it.adVideoNumber)
                XMmkvUtil.setInt("watch_ad_max_number", it.maxAdVideoNumber)

                val btnDaily = requireView().findViewById<TextView>(R.id.btn_daily_task)
                // A non-zero award amount means the reward was already claimed, so the button is
                // done whatever the counts are.
                if (it.dailyAward != 0L) {
                    setTaskDone(btnDaily)
                } else {
                    setTaskCanGet(btnDaily)
                }

                val btnWatchTv = requireView().findViewById<TextView>(R.id.btn_watch_tv)
                // A claimed award means done. Otherwise the count is compared with the required
                // count: below it the button sends the user to complete the task, at or above it
                // the button lets them take the reward.
                if (it.movieViewAward != 0L) {
                    setTaskDone(btnWatchTv)
                } else {
                    if (it.movieViewNumber < it.requireMovieViewNumber) {
                        gotoCompleteTask(btnWatchTv)
                    } else {
                        setTaskCanGet(btnWatchTv)
                    }
                }
                val strTv = context?.resources?.getString(R.string.watch_tv_complete)
                val tvWatchTv = requireView().findViewById<TextView>(R.id.tv_watch_tv_process)
                // The displayed count is capped at 10, so 12 views show as 10.
                tvWatchTv.text = stringFormat(
                    strTv!!,
                    if (it.movieViewNumber > 10) "10" else "${it.movieViewNumber}"
                )

                val btnVideoAward = requireView().findViewById<TextView>(R.id.btn_take_video_award)
                if (it.movieUnlockAward != 0) {
                    setTaskDone(btnVideoAward)
                } else {
                    if (it.movieUnlockNumber < it.requireMovieUnlockNumber) {
                        gotoCompleteTask(btnVideoAward)
                    } else {
                        setTaskCanGet(btnVideoAward)
                    }
                }
                val strVideo = context?.resources?.getString(R.string.take_ten_video)
                val tvVideo = requireView().findViewById<TextView>(R.id.tv_take_video_process)
                // This count is capped at 15, so 17 unlocks show as 15.
                tvVideo.text =
                    stringFormat(
                        strVideo!!,
                        if (it.movieUnlockNumber <= 15) "${it.movieUnlockNumber}" else "15"
                    )

                val btnTakeBoxAward = requireView().findViewById<TextView>(R.id.btn_take_box_award)
                if (it.boxAllUnlockAward != 0L) {
                    setTaskDone(btnTakeBoxAward)
                } else {
                    if (it.boxUnlockNumber < it.requireBoxUnlockNumber) {
                        gotoCompleteTask(btnTakeBoxAward)
                    } else {
                        setTaskCanGet(btnTakeBoxAward)
                    }
                }
                val strBox = context?.resources?.getString(R.string.take_ten_box)
                val tvBox = requireView().findViewById<TextView>(R.id.tv_take_box_process)
                // The box count is capped at 10 in the same way.
                tvBox.text =
                    stringFormat(
                        strBox!!,
                        if (it.boxUnlockNumber <= 10) "${it.boxUnlockNumber}" else "10"
                    )
            }
            errorMessageBean.observe(this@MakeMoneyFragment) { }
        }
        mainViewModel.run {
            Log.e("MakeMoneyFragment", "mainViewModel" + this)
            // The account result is written into this screen's LiveData and also posted as a
            // CoinMessageEvent. This fragment is registered for that event, so each account
            // refresh also ends in a getDailyTask call through onEvent. Like the observers above,
            // these two end with the fragment.
            userAccountBeanData.observe(this@MakeMoneyFragment) {
                // Setting the LiveData here also updates the two total text views through the
                // observers above.
                mViewModel.goldTotalNum.value = it.coin
                mViewModel.totalRMB.value = it.coinRMB
                EventBus.getDefault().post(CoinMessageEvent(it.coin, it.coinRMB))
            }
            // The reply is handled by the task type that the click handler stored just before its
            // request. The new-person gift opens the notice dialog; every other type posts the new
            // totals and shows the coin dialog.
            data.observe(this@MakeMoneyFragment) {
                Log.e("wey", "doneTaskBean: " + Gson().toJson(it))
                if (mainViewModel.doneTaskType == XHgConstant.NEW_PERSON_GIFT) {
                    showLoginRewards()
                } else {
                    // Passes through onEvent(CoinMessageEvent), which updates the totals and asks
                    // for the daily tasks again.
                    EventBus.getDefault().post(CoinMessageEvent(it.coin, it.coinRMB))
                    context?.let { context ->
                        context.resources?.let { res ->
                            val title = requireActivity().priceTitleSpan(
                                "恭喜您获得",
                                it.awardCoin.toString(),
                                "金币"
                            )
                            // The dismiss listener fetches the account and tasks again when the
                            // dialog's button is pressed.
                            showSuccessDialog(
                                title,
                                res.getDrawable(R.mipmap.ic_dialog_get_money),
                                getString(R.string.know_text), AlertDialogDismissListener()
                            )
                        }
                    }
                }
            }
            errorMessageBean.observe(this@MakeMoneyFragment) { }
        }
    }

    // Starts empty; the sign-in observer fills it through setList.
    private val redPackageAdapter by lazy {
        RedPackageAdapter(arrayListOf())
    }

    // The cast works only after initView has given the RecyclerView a LinearLayoutManager. Being
    // lazy, it keeps the manager of the first view it reads.
    private val mLayoutManager: LinearLayoutManager by lazy {
        requireView().findViewById<RecyclerView>(R.id.red_RecycleView).layoutManager as LinearLayoutManager
    }

    private fun showLoginRewards() {
        // Both the creation and the show sit inside the null check, so once the field is set,
        // later gift replies show nothing.
        if (mMainAdvertNoticeDialog == null) {
            mMainAdvertNoticeDialog = XMainAdvertNoticeDialog(requireActivity())
            mMainAdvertNoticeDialog!!.setOnDismissListener {
            }
            if (!mMainAdvertNoticeDialog!!.isShowing) {
                mMainAdvertNoticeDialog!!.show()
            }
        }
    }

    // Holds the default SPUtils store, where the bar fraction is saved.
    private val sp: SPUtils by lazy {
        SPUtils.getInstance()
    }
    // Koin view models, each created on first access and scoped to this fragment.
    private val mainViewModel: MainViewModelM by lazy {
        getViewModel<MainViewModelM>()
    }

    val mViewModel: MakeMoneyViewModelM by lazy {
        getViewModel<MakeMoneyViewModelM>()
    }


    // Used by the LiveData observers to enable a button once its count reaches 10. Unlike
    // setTaskCanGet, it leaves the text colour as it is.
    private fun setBtnClickable(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context.resources,
            R.drawable.x_app_bg_make_money_btn_radius_30,
            null
        )
        textView.isClickable = true
    }

    // Receives the account totals, including the ones this fragment posts itself. It updates both
    // LiveData values and then asks for the daily tasks.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: CoinMessageEvent) {
        Log.e("wey", "into update title " + Gson().toJson(msg))
        mViewModel.goldTotalNum.value = msg.coin
        mViewModel.totalRMB.value = msg.coinRMB
        mViewModel.getDailyTask()
    }

    // Delivered on the main thread; any money update leads to a fresh daily-task request.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UpdateMoneyMessageEvent) {
        mViewModel.getDailyTask()
    }

    // Lets other screens ask this fragment to fetch the account again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUserEvent) {
        mainViewModel.getUserAccount()
    }

    // A finished withdrawal runs showXV on the host activity.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawFinishEvent) {
        requireActivity().showXV()
    }

    // Builds a new dialog on each call and replaces the field, so the button handler dismisses the
    // dialog it belongs to. Touching outside does not close it.
    private fun showSuccessDialog(
        title: SpannableStringBuilder,
        headImage: Drawable,
        btnText: String,
        listener: DialogInterface.OnDismissListener? = null
    ) {
        mAlertShowMoneyDialog =
            XImageAlertDialog.Builder(requireActivity(), activity)
                .setTitle(title)
                .setIshome()
                .setImageHead(headImage)
                .setKnowButton(btnText) {
                    // The listener gets the dialog object but is called by hand here, so only this
                    // button runs it.
                    mAlertShowMoneyDialog?.dismiss()
                    listener?.onDismiss(mAlertShowMoneyDialog)
                    // showXV runs only when the tap is not a fast repeat click.
                    if (!XClickUtil.isFastClick()) {
                        requireActivity().showXV()
                    }
                }
                .setCloseBtnVisible(false)
                .create()
        mAlertShowMoneyDialog?.setCanceledOnTouchOutside(false)
        if (mAlertShowMoneyDialog?.isShowing == false) {
            mAlertShowMoneyDialog?.show()
        }
    }


    // Used for reward dialogs other than sign-in: it fetches the account and tasks again when the
    // dialog's button is pressed.
    inner class AlertDialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            mainViewModel.getUserAccount()
            mViewModel.getDailyTask()
        }
    }

    // Unregistering here, not when the view is destroyed, keeps the events flowing while the
    // fragment is hidden.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun setClickListener() {
        // A packet can be opened only when it is closed and marked as today. Otherwise a toast
        // says it is not time yet or it was already received, and the tapped item is redrawn in
        // every case.
        redPackageAdapter.setOnItemClickListener { adapter, _, position ->
            if (XClickUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            // The !! on isOpened and isCurrentDay throws if the adapter holds a bean without those
            // flags.
            val data = adapter.data[position] as RedPackageBean
            if (!data.isOpened!!) {
                if (data.isCurrentDay!!) {
                    // With ads on, the sign and the local update run only inside the ad callback,
                    // which then gets true. Without ads they run at once.
                    if (isShowAd) {
                        requireActivity().showAdvertisement(XHgConstant.RED_PACKAGE_AD, ad = { callBack ->
                            mViewModel.redRecyclePosition = position
                            mViewModel.doSign(hashMapOf<String, Any>("x" to 1))
                            redPackageAdapter.setRedPackageData(
                                position,
                                RedPackageBean(position + 1, true)
                            )
                            redPackageAdapter.notifyItemChanged(position)
                            callBack.invoke(true)
                        })
                    } else {
                        // The position is kept in the view model so the sign-success dialog can
                        // set the bar from it.
                        mViewModel.redRecyclePosition = position
                        mViewModel.doSign(hashMapOf<String, Any>("x" to 1))
                        // Marks the packet as opened right away, before the sign reply; the next
                        // sign-in state reply rebuilds the whole list.
                        redPackageAdapter.setRedPackageData(
                            position,
                            RedPackageBean(position + 1, true)
                        )
                        redPackageAdapter.notifyItemChanged(position)
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.not_time_to_get))
                }
            } else {
                ToastUtils.showShort(getString(R.string.have_received))
            }
            redPackageAdapter.notifyItemChanged(position)
        }

        val recycleView = requireView().findViewById<RecyclerView>(R.id.red_RecycleView)
        // Does the second, aligning scroll after moveToPosition scrolled to a far item.
        recycleView.addOnScrollListener(RecycleViewScrollListener())
        requireView().findViewById<ImageView>(R.id.iv_red_rule).click {
            showPop(it)
        }
        // The host callback runs on every tap. The reward is requested only while the button text
        // is "take it".
        requireView().findViewById<TextView>(R.id.btn_daily_task).click {
            mXPageClickCallBack.onTaskTwoClick()
            val str = it.text
            val leftStr = context?.resources?.getString(R.string.take_it)
            // The button's text is its state, so this compares it with the string resource that
            // the observers set.
            if (str == leftStr) {
                XAnalytics.view_click(
                    "money_page",
                    "assignment_click",
                    "_1"
                )
                val bean = mutableMapOf<String, Any>()
                bean["rewardType"] = "daily"
                mainViewModel.doneTaskType = "daily"
                mainViewModel.getHomeAlert(bean)
            }
        }
        // "take it" claims the watch reward; "go to complete" hands off to the host; "come
        // tomorrow" does nothing.
        requireView().findViewById<TextView>(R.id.btn_watch_tv).click {
            val str = it.text
            val leftStr = context?.resources?.getString(R.string.take_it)
            if (str == leftStr) {
                XAnalytics.view_click(
                    "money_page",
                    "assignment_click",
                    "_2"
                )
                val bean = mutableMapOf<String, Any>()
                bean["rewardType"] = XHgConstant.WATCH_TYPE
                mainViewModel.doneTaskType = XHgConstant.WATCH_TYPE
                mainViewModel.getHomeAlert(bean)
            } else if (str == context?.resources?.getString(R.string.tv_go_to_complete)) {
                mXPageClickCallBack.onTaskThreeClickToFinish()
            }
        }
        //点击观看十个完整视频
        requireView().findViewById<TextView>(R.id.btn_take_video_award).click {
            val str = it.text
            val leftStr = context?.resources?.getString(R.string.take_it)
            if (str == leftStr) {
                XAnalytics.view_click(
                    "money_page",
                    "assignment_click",
                    "_3"
                )
                val bean = mutableMapOf<String, Any>()
                bean["rewardType"] = XHgConstant.DE_BLOCK_TYPE
                mainViewModel.doneTaskType = XHgConstant.DE_BLOCK_TYPE
                mainViewModel.getHomeAlert(bean)
            } else if (str == context?.resources?.getString(R.string.tv_go_to_complete)) {
                mXPageClickCallBack.onTaskFourClickToFinish()
            }
        }

        // Same text-driven choice for the box task, with the fifth-task host callback.
        requireView().findViewById<TextView>(R.id.btn_take_box_award).click {
            val str = it.text
            val leftStr = context?.resources?.getString(R.string.take_it)
            if (str == leftStr) {
                XAnalytics.view_click(
                    "money_page",
                    "assignment_click",
                    "_4"
                )
                val bean = mutableMapOf<String, Any>()
                bean["rewardType"] = XHgConstant.DE_BLOCK_BOX_TYPE
                mainViewModel.doneTaskType = XHgConstant.DE_BLOCK_BOX_TYPE
                mainViewModel.getHomeAlert(bean)
            } else if (str == context?.resources?.getString(R.string.tv_go_to_complete)) {
                mXPageClickCallBack.onTaskFiveClickToFinish()
            }
        }


        // Runs the host callback and then an ad. The ad callback's value goes to requestBoxReward
        // as the ecpm.
        requireView().findViewById<TextView>(R.id.btn_watch_ad).click {
            if (XClickUtil.isFastClick()) {
                return@click
            }
            mXPageClickCallBack.onTaskOneClick()
            requireActivity().showAdvertisement { requestBoxReward(it) }
        }
        // Fast repeat taps are dropped before the analytics event and the activity start.
        requireView().findViewById<ImageView>(R.id.ll_withdraw_btn).click {
            if (XClickUtil.isFastClick()) {
                return@click
            }
            XAnalytics.view_click(
                "money_page",
                "cash_click",
                ""
            )
            ActivityUtils.startActivity(Intent(getContext(), WithdrawActivityM::class.java))
        }
    }

    // Public entry for the host to re-fetch the account and tasks.
    fun refreshPage() {
        mainViewModel.getUserAccount()
        mViewModel.getDailyTask()
    }

    // Maps a 0-based day index to a bar fraction of about (index + 1) / 7: 3 gives 0.571 and 6
    // gives 1.0. Any other value, including -1 or 7, empties the bar.
    private fun setProgress(redIndex: Int) {
        when (redIndex) {
            0 -> setAwardViewProgress(0.142f)
            1 -> setAwardViewProgress(0.286f)
            2 -> setAwardViewProgress(0.429f)
            3 -> setAwardViewProgress(0.571f)
            4 -> setAwardViewProgress(0.714f)
            5 -> setAwardViewProgress(0.857f)
            6 -> setAwardViewProgress(1.0f)
            else -> setAwardViewProgress(0.00f)
        }
    }

    // Sets doneTaskType before the request, so the data observer takes the coin-dialog branch.
    private fun requestBoxReward(price: String) {
        val boxBean = mutableMapOf<String, Any>()
        boxBean["rewardType"] = XHgConstant.DE_BLOCK_AD_TYPE
        boxBean["checkApp"] = 1
        boxBean["ecpm"] = price
        mainViewModel.doneTaskType = XHgConstant.DE_BLOCK_AD_TYPE
        mainViewModel.getHomeAlert(boxBean)
    }

    /**
     * 首日登陆弹窗
     */
    private fun getHomeAlert() {
        // The flag is set before the request, so a failing request is not retried during this
        // instance.
        if (isReceive) return
        isReceive = true
        val bean = mutableMapOf<String, Any>()
        bean["rewardType"] = XHgConstant.NEW_PERSON_GIFT
        mainViewModel.doneTaskType = XHgConstant.NEW_PERSON_GIFT
        mainViewModel.getHomeAlert(bean)
    }


    // Grey "come tomorrow" look; the button is marked not clickable.
    private fun setTaskDone(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context.resources,
            R.drawable.x_bg_tomorrow_come_here,
            null
        )
        textView.text = textView.context.resources.getString(R.string.come_here_tomorrow)
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.color_FFBE8B
            )
        )
        textView.isClickable = false
    }

    // Clickable "take it" look with white text. The click handlers check exactly this text.
    private fun setTaskCanGet(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context.resources,
            R.drawable.x_app_bg_make_money_complete_task_radius_17,
            null
        )
        textView.text = textView.context.resources.getString(R.string.take_it)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
        textView.isClickable = true
    }

    // Clickable "go to complete" look, which makes the handlers call the host callback.
    private fun gotoCompleteTask(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context.resources,
            R.drawable.x_bg_daily_task_finished,
            null
        )
        textView.text = textView.context.resources.getString(R.string.tv_go_to_complete)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
        textView.isClickable = true
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param manager 设置RecyclerView对应的manager
     * @param recyclerView 当前的RecyclerView
     * @param n  要跳转的位置
     */
    private fun moveToPosition(
        manager: LinearLayoutManager,
        recyclerView: RecyclerView,
        n: Int
    ) {
        // Both positions are -1 when nothing is laid out; the first branch then handles any n of
        // -1 or less, and the last branch any larger n.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        // mIndex is the child index of item n, because RecyclerView children are numbered from the
        // first visible item: first 2 and n 4 give child 2.
        mIndex = n - firstItem
        Log.e(
            "wey",
            "n: " + n + " and firstItem: " + firstItem + " and lastItem: " + lastItem
        )
        // Already at or before the first visible item, so a plain scroll leaves it at the start.
        if (n <= firstItem) {//当要置顶的项在当前显示的第一个项的前面时
            recyclerView.smoothScrollToPosition(n)
        } else if (n <= lastItem) {//当要置顶的项已经在屏幕上显示时
            Log.e("wey", "left: " + recyclerView.getChildAt(mIndex).left)
            // Scrolling by the child's left edge moves that item to the start in one pass. With
            // first 2 and n 4, child 2 is item 4.
            recyclerView.smoothScrollBy(recyclerView.getChildAt(mIndex).left, 0)//移动到起点距离   一次滑动
        } else {//当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(n)
            // smoothScrollToPosition only brings item n into view at the far edge, so the scroll
            // listener finishes the alignment once scrolling stops.
            move = true
        }
    }

    // Inflates one row per user without a parent, fills the text with the nick and the amount plus
    // the 元 suffix, loads the avatar with Glide, and adds the row to the flipper.
    private fun startFlip(userBeanList: List<XWithdrawSuccessUserBean>) {
        userBeanList.map { user ->
            val vGroup = LayoutInflater.from(activity).inflate(
                R.layout.broadcast_withdraw_filp_base,
                null
            )
            val tipStr = getContext()?.resources?.getText(R.string.withdraw_success_broadcast)
                .toString()
            val rightStr = "${user.barrageValue}元"
            requireContext().addNumColor(
                tipStr,
                vGroup.findViewById<TextView>(R.id.tv_broadcast_withdraw_success),
                user.nick!!,
                rightStr
            )
            Glide.with(this).load(user.pic)
                .into(vGroup.findViewById<ImageView>(R.id.iv_broadcast_withdraw_photo))
            requireView().findViewById<ViewFlipper>(R.id.vf_history).addView(vGroup)
        }
        // Flipping starts only when this emission had users; an empty list leaves the flipper as
        // it was.
        if (userBeanList.isNotEmpty()) requireView().findViewById<ViewFlipper>(R.id.vf_history).startFlipping()
    }

    /**
     * 设置跳跃滑动
     */
    inner class RecycleViewScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Acts only on the idle state after a scroll that moveToPosition flagged, and clears
            // the flag first so the aligning scroll it starts is not handled again.
            if (move == true && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false
                // mIndex was counted from the first visible item before the scroll, so it is used
                // only if such a child exists now; otherwise the strip stays where it stopped.
                if (mIndex >= 0 && mIndex < requireView().findViewById<RecyclerView>(R.id.red_RecycleView).childCount) {
                    Log.e("wey", "mIndex state change: $mIndex")
                    recyclerView.smoothScrollBy(recyclerView.getChildAt(mIndex).left, 0)
                }
            }
        }
    }


    // Fills the shared popup with fresh rule content on each tap and closes it after 3 seconds.
    private fun showPop(v: View) {
        val popupWindow = mPopupWindow
        popupWindow!!.contentView = LayoutInflater.from(activity)
            .inflate(R.layout.pop_show_rule_base, null)
        val parent_linear: LinearLayout = popupWindow.contentView.findViewById(R.id.ll_pop)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.animationStyle = R.style.pop_add
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Unspecified specs measure the anchor and the popup content at their natural size, which
        // the y offset needs before the popup is shown.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        v.measure(widthMeasureSpec, heightMeasureSpec)
        val heightView = v.measuredHeight
        parent_linear.measure(widthMeasureSpec, heightMeasureSpec)
        // The popup is raised above the anchor's bottom: a 60 px anchor and 300 px content give a
        // y offset of -(60 + 200 + 50) = -310, and x is moved 260 px left.
        val popHeight = parent_linear.measuredHeight
        //显示位置
        popupWindow.showAsDropDown(v, -260, -(heightView + (popHeight / 1.5).toInt() + 50))
        //设置3秒自动消失
        val timer = Timer()
        // TimerTask runs on the timer's own thread, so it sends message 1 to mHandler to dismiss
        // the popup, then cancels the timer.
        timer.schedule(object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(1)
                timer.cancel()
            }
        }, (3 * 1000).toLong())
    }

    // The no-argument Handler binds to the looper of the thread that builds the fragment; message
    // 1 dismisses the current popup.
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                mPopupWindow?.dismiss()
            }
        }
    }

    // Fetches the account only when the fragment is shown again, not when it is hidden.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("wey", " into make money onHiddenChanged: $hidden")
        if (!hidden && !hidden) {
            mainViewModel.getUserAccount()
        }
    }
}
