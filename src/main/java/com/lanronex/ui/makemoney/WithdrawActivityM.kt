/*
 * Runs the withdrawal screen: it shows the coin balance and its RMB value, lets the user pick one
 * of six withdrawal tiers and submits a cash request through MakeMoneyViewModelM. initData starts
 * an account request on MainViewModelM and a limit request on MakeMoneyViewModelM, and the
 * observers in startObserve copy the results into views and into the shared LiveData. The tier
 * state (isSelect, currentSelect, currentSelectProductCode) is written by setDefaultWithdraw and
 * read by withDrawMoney, so textViewList must be built in initView before any selection runs. Ad
 * rewards go through showAdvert, which sets doneTaskType before requesting, so the data observer
 * knows to treat the response as an ad reward.
 */
package com.lanronex.ui.makemoney

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ktx.statusBarHeight
import com.lanronex.R
import com.lanronex.bean.CoinMessageEvent
import com.lanronex.bean.LimitNumbersBean
import com.lanronex.bean.RefreshUserEvent
import com.lanronex.bean.WithdrawFinishEvent
import com.lanronex.ext.alertTitleSpan
import com.lanronex.ext.click
import com.lanronex.ext.priceTitleSpan
import com.lanronex.ext.setTitleCardMarginTop
import com.lanronex.ext.showAdvertisement
import com.lanronex.ext.showXV
import com.lanronex.ext.stringFormat
import com.lanronex.ext.XHgConstant
import com.lanronex.ui.makemoney.base.BaseViewModelActivityM
import com.lanronex.utils.XAnalytics
import com.lanronex.utils.XClickUtil
import com.lanronex.utils.XMmkvUtil
import com.lanronex.view.XAlertChoiceDialog
import com.lanronex.view.XImageAlertDialog
import com.lanronex.vm.MainViewModelM
import com.lanronex.vm.MakeMoneyViewModelM

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Bound to MakeMoneyViewModelM through the base class, which receives it from initVM;
 * MainViewModelM is a second view model that is created lazily on first use.
 */
class WithdrawActivityM : BaseViewModelActivityM<MakeMoneyViewModelM>() {
    private var mAlertChoiceDialog: XImageAlertDialog? = null
    private var mAlertErrorChoiceDialog: XAlertChoiceDialog? = null
    private var mBindWxAlertDialog: XImageAlertDialog? = null
    /**
     * One flag per tier, in the same index order as awardPool, productCodeList and textViewList;
     * setDefaultWithdraw keeps exactly one flag true for an index in 0..5.
     */
    private val isSelect = arrayListOf(true, false, false, false, false, false)
    private lateinit var textViewList: ArrayList<TextView>
    private val mMainViewModel: MainViewModelM by lazy { getViewModel() }
    /**
     * RMB amount of the selected tier, compared against totalRMB in withDrawMoney; it is 0f until
     * initView selects index 0, which sets it to 0.3.
     */
    private var currentSelect = 0f
    private var isBind = false
    private var isBindWx = false

    /**
     * Tier amounts by index, for example index 2 is 5.0.
     */
    private val awardPool = mutableListOf(
        0.3f, 1.0f, 5.0f, 10.0f, 50.0f, 100.0f,
    )

    /**
     * Product code sent with the cash request for each tier index, for example index 1 (1.0) sends
     * 9; codes 1, 9, 2 and 10 match branches in setWithdrawLimitUI, while 4 and 6 do not.
     */
    private val productCodeList = mutableListOf(1, 9, 2, 10, 4, 6)
    /**
     * Stays -1 only until initView selects tier 0, which sets it to 1.
     */
    private var currentSelectProductCode = -1
    private var weChatCode: String? = null//微信授权code
    /**
     * Count of rewarded ads, loaded from MMKV in initView and incremented by the data observer for
     * each ad reward; showAdvert compares it with watchAdMaxNumber.
     */
    private var watchAdNumber = 0
    private var watchAdMaxNumber = 0

    override fun startObserve() {
        mViewModel.apply {
            goldTotalNum.observe(this@WithdrawActivityM) {
                findViewById<TextView>(R.id.tv_money_count).text = it.toString()
            }
            totalRMB.observe(this@WithdrawActivityM) {
                findViewById<TextView>(R.id.tv_withdraw_money_count).text = stringFormat(
                    resources.getString(R.string.withdraw_money_count),
                    it
                )
            }
            // A successful cash request refreshes the account (which updates the balance through
            // the userAccountBeanData observer) and reloads the limits (which runs
            // setWithdrawLimitUI again) before it shows the success dialog.
            doCashBean.observe(this@WithdrawActivityM) {
                //刷新用户数据
                mMainViewModel.getUserAccount()
                //刷新单日提现上限
                mViewModel.getWithdrawNumberOfLimit()
                //刷新mine页面数据
                EventBus.getDefault().post(RefreshUserEvent())
                val builder =
                    alertTitleSpan(this@WithdrawActivityM, "您已成功发起", "提现", "，请耐心等待")
                showSuccessDialog(builder, resources.getDrawable(R.mipmap.ic_dialog_withdraw_success), getString(R.string.sure))
            }
            withdrawLimitBean.observe(this@WithdrawActivityM) {
                // Reads the LiveData's current value rather than the lambda argument; a null list
                // leaves the rows as they were.
                val limitNumbers = mViewModel.withdrawLimitBean.value?.withdrawalProductNumbers
                if (limitNumbers != null) {
                    setWithdrawLimitUI(limitNumbers)
                }
            }
            // Errors from this view model open a dialog, whereas errors from MainViewModelM only
            // show a toast.
            errorMessageBean.observe(this@WithdrawActivityM) {
                showBalanceErrorDialog(getString(R.string.so_sorry), it, getString(R.string.know_text))
            }
        }
        mMainViewModel.apply {
            userAccountBeanData.observe(this@WithdrawActivityM) {
                Log.e("withDrawActivity", "userAccountBeanData111: " + it.bindWx)
                // Copies the account values into MakeMoneyViewModelM's LiveData so the two text
                // observers above update; totalRMB is also the value withDrawMoney checks.
                mViewModel.goldTotalNum.value = it.coin
                mViewModel.totalRMB.value = it.coinRMB
                isBindWx = it.bindWx
                EventBus.getDefault().post(RefreshUserEvent())

            }

            // Only DE_BLOCK_AD_TYPE is handled; any other doneTaskType leaves the response unused
            // here.
            data.observe(this@WithdrawActivityM) { doneTaskBean ->
                when (doneTaskType) {

                    XHgConstant.DE_BLOCK_AD_TYPE -> {
                        // Inside this block the receiver is Resources, so getDrawable resolves on
                        // Resources, and getString needs the explicit activity qualifier.
                        resources?.apply {
                            watchAdNumber++
                            EventBus.getDefault().post(
                                CoinMessageEvent(
                                    doneTaskBean.coin,
                                    doneTaskBean.coinRMB
                                )
                            )
                            // The balance comes from the reward response, so the text views show
                            // the amount after the reward.
                            mViewModel.goldTotalNum.value = doneTaskBean.coin
                            mViewModel.totalRMB.value = doneTaskBean.coinRMB

                            val builder = priceTitleSpan(
                                this@WithdrawActivityM,
                                "恭喜您获得",
                                doneTaskBean.awardCoin.toString(),
                                "金币",
                            )
                            showSuccessDialog(
                                builder,
                                getDrawable(R.mipmap.ic_dialog_get_money),
                                this@WithdrawActivityM.getString(R.string.know_text),
                            )
                        }
                    }
                }
            }

            errorMessageBean.observe(this@WithdrawActivityM) {
                ToastUtils.showShort(it)
            }
        }
    }

    /**
     * Swaps the text color and background drawable between the selected and unselected resources;
     * the else-if branch always matches whenever the first one does not.
     */
    private fun setSelect(textView: TextView, isFocus: Boolean) {
        if (isFocus) {
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.resources,
                    R.color.color_FF2532,
                    null
                )
            )
            textView.background = ResourcesCompat.getDrawable(
                textView.resources,
                R.drawable.x_withdraw_num_bg_radius_10,
                null
            )
        } else if (!isFocus) {
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.resources,
                    R.color.color_666666,
                    null
                )
            )
            textView.background = ResourcesCompat.getDrawable(
                textView.resources,
                R.drawable.x_withdraw_num_bg_grey_radius_10,
                null
            )
        }
    }

    /**
     * Example: index 3 leaves isSelect as [false, false, false, true, false, false], currentSelect
     * 10.0 and product code 10. An index outside 0..5 matches no i, so all tiers are deselected
     * and the previous currentSelect and code are kept.
     */
    private fun setDefaultWithdraw(index: Int) {
        //只选中index对应的档位
        isSelect.forEachIndexed { i, _ ->
            LogUtils.e("i: $i ,index:$index")
            isSelect[i] = (i == index)
            if (isSelect[i]) {
                //可用
                currentSelect = awardPool[index]
                currentSelectProductCode = productCodeList[index]
            }
            setSelect(textViewList[i], isSelect[i])

        }

    }

    override fun setLayoutId(): Int {
        return R.layout.withdraw_activity_base
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adds 20 pixels to the status bar height so the top card sits below it.
        val statusBarHeight = this.statusBarHeight + 20
        val layout = findViewById<RelativeLayout>(R.id.rl_top)
        setTitleCardMarginTop(statusBarHeight, layout)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The order must match awardPool and productCodeList, because all three are read with the
        // same index.
        textViewList = arrayListOf(
            findViewById(R.id.tv_withdraw_zero_point_3),
            findViewById(R.id.tv_withdraw_1),
            findViewById(R.id.tv_withdraw_5),
            findViewById(R.id.tv_withdraw_10),
            findViewById(R.id.tv_withdraw_50),

            findViewById(R.id.tv_withdraw_100),
        )
        // Must run after textViewList is assigned, since setSelect reads it; tier 0 is the default
        // selection.
        setDefaultWithdraw(0)

        //隐藏Withdraw
        hideWithdrawUI()
        //初始化点击事件
        setClickListener()

        //看广告赚钱相关
        watchAdNumber = XMmkvUtil.getInt("watch_ad_number", 0)
        // Both counters default to 0, in which case showAdvert always goes to the "task finished"
        // dialog.
        watchAdMaxNumber = XMmkvUtil.getInt("watch_ad_max_number", 0)

    }

    override fun initVM(): MakeMoneyViewModelM {
        return getViewModel()
    }

    /**
     * Both requests are asynchronous; their results reach the screen only through the observers
     * set up in startObserve.
     */
    override fun initData() {
        mMainViewModel.getUserAccount()
        mViewModel.getWithdrawNumberOfLimit()
    }

    /**
     * Hides every row first so that codes missing from the list stay hidden, then shows the
     * remaining count for codes 1, 9, 2 and 10 and ignores other codes. The 50 and 100 rows are
     * always shown, so an empty list leaves only those two visible.
     */
    internal fun setWithdrawLimitUI(list: List<LimitNumbersBean>) {
        //隐藏Withdraw
        hideWithdrawUI()
        list.forEach {
            when (it.code) {
                1 -> {
                    findViewById<LinearLayout>(R.id.ll_limit_num_zero_point_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_limit_num_zero_point_3).text = it.count.toString()
                }
                9 -> {
                    findViewById<LinearLayout>(R.id.ll_limit_num_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_limit_num_1).text = it.count.toString()
                }
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_limit_num_5).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_limit_num_5).text = it.count.toString()
                }
                10 -> {
                    findViewById<LinearLayout>(R.id.ll_limit_num_10).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_limit_num_10).text = it.count.toString()
                }
            }
        }
        //默认显示50元及以上
        findViewById<LinearLayout>(R.id.ll_limit_num_100).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_limit_num_50).visibility = View.VISIBLE


    }

    /**
     * Also called from initView so that no limit row appears before the limits arrive.
     */
    private fun hideWithdrawUI() {
        findViewById<LinearLayout>(R.id.ll_limit_num_zero_point_3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_limit_num_1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_limit_num_5).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_limit_num_10).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_limit_num_50).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_limit_num_100).visibility = View.GONE
    }


    /**
     * Each tier view selects its own index, which matches its position in textViewList.
     */
    private fun setClickListener() {
        findViewById<TextView>(R.id.tv_withdraw_zero_point_3).click {
            setDefaultWithdraw(0)
        }
        findViewById<TextView>(R.id.tv_withdraw_1).click {
            setDefaultWithdraw(1)
        }
        findViewById<TextView>(R.id.tv_withdraw_5).click {
            setDefaultWithdraw(2)
        }
        findViewById<TextView>(R.id.tv_withdraw_10).click {
            setDefaultWithdraw(3)
        }
        findViewById<TextView>(R.id.tv_withdraw_50).click {
            setDefaultWithdraw(4)
        }
        findViewById<TextView>(R.id.tv_withdraw_100).click {
            setDefaultWithdraw(5)
        }

        //提现
        findViewById<TextView>(R.id.btn_withdraw).click {
            // Drops repeated taps so that a double tap does not send two cash requests.
            if (XClickUtil.isFastClick()) {
                return@click
            }
            XAnalytics.view_click("get_page", "get_click", "")

            withDrawMoney()
        }
        //提现记录
        findViewById<LinearLayout>(R.id.cstl_withdraw_history).click {
            XAnalytics.view_click("get_page", "records_click", "")
            // Opens the withdrawal records screen.
            ActivityUtils.startActivity(Intent(this, WithDrawRecordsActivityM::class.java))
        }
    }

    /**
     * Lazily fetches the default SPUtils instance on first access.
     */
    private val sp: SPUtils by lazy {
        SPUtils.getInstance()
    }

    /**
     * Requires totalRMB to hold a value, which the account observer sets; the value is converted
     * to Float and compared with the tier amount. Example: a balance of 4.8 with the 5.0 tier
     * selected opens the insufficient-balance dialog, while 5.0 or more sends productCode 2.
     */
    private fun withDrawMoney() {
        val totalValue = mViewModel.totalRMB.value!!.toFloat()
        Log.e("withDrawActivity", totalValue.toString() + "-----" + currentSelect)
        if (totalValue < currentSelect) {
            val builder = alertTitleSpan(
                this@WithdrawActivityM,
                "可提现",
                "金币不足",
                "，继续赚钱吧",
            )
            showBalanceFailDialog(
                builder,
                resources.getDrawable(R.mipmap.ic_dialog_no_money),
                getString(R.string.go_make_money),
                false,
            )
        } else {
            // The request carries the stored device fingerprint and the selected tier's product
            // code; the view model answers through doCashBean or errorMessageBean.
            val params = HashMap<String, Any>()
            params["fingerprint"] = XMmkvUtil.getString("fingerprint")
            params["productCode"] = currentSelectProductCode
            mViewModel.doCash(params)
        }
    }

    /**
     * Each call builds a new dialog and replaces the reference in mAlertChoiceDialog, which the
     * success dialog also uses; this one shows a close button and passes the lottie flag to the
     * builder.
     */
    private fun showBalanceFailDialog(title: SpannableStringBuilder, headImage: Drawable, btnText: String, isShowlottie_light: Boolean) {
        mAlertChoiceDialog = XImageAlertDialog.Builder(this@WithdrawActivityM, this)
            .setTitle(title)
            .setImageHead(headImage)
            .setShowlottie_light(isShowlottie_light)
            .setKnowButton(
                btnText,
            ) { view: View? ->
                if (XClickUtil.isFastClick()) {
                    return@setKnowButton
                }
                mAlertChoiceDialog?.dismiss()
            }
            .setCloseBtnVisible(true)
            .create()

        mAlertChoiceDialog?.setCanceledOnTouchOutside(false)

        mAlertChoiceDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }

    private fun showSuccessDialog(
        title: SpannableStringBuilder,
        headImage: Drawable,
        btnText: String,
    ) {
        // The button dismisses the dialog before the fast-click check, so the dialog closes even
        // when showXV is skipped because of throttling.
        mAlertChoiceDialog = XImageAlertDialog.Builder(this@WithdrawActivityM, this)
            .setTitle(title)
            .setImageHead(headImage)
            .setKnowButton(
                btnText,
            ) { view: View? ->
                mAlertChoiceDialog?.dismiss()
                if (XClickUtil.isFastClick()) {
                    return@setKnowButton
                }
                showXV()
            }
            .setCloseBtnVisible(false)
            .create()
        mAlertChoiceDialog?.setCanceledOnTouchOutside(false)

        mAlertChoiceDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }

    /**
     * The callback receives the ad's ecpm. Below the maximum, it requests the reward with checkApp
     * 1 and sets doneTaskType first so that the data observer handles the response. Example:
     * watchAdNumber 3 with a maximum of 3 shows the "video task finished" dialog instead.
     */
    fun showAdvert() {
        showAdvertisement { ecpm ->
            if (watchAdNumber < watchAdMaxNumber) {
                val paramsWatchAd: MutableMap<String, Any> = HashMap()
                paramsWatchAd["rewardType"] = XHgConstant.DE_BLOCK_AD_TYPE
                paramsWatchAd["checkApp"] = 1
                paramsWatchAd["ecpm"] = ecpm


                mMainViewModel.doneTaskType = XHgConstant.DE_BLOCK_AD_TYPE
                mMainViewModel.getHomeAlert(paramsWatchAd)
            } else {
                showBalanceErrorDialog(
                    getString(R.string.so_sorry),
                    getString(R.string.video_task_finish),
                    getString(R.string.ok),
                )
            }
        }
    }

    /**
     * Opens a single-button message dialog with centered text and no close button; tapping outside
     * does not dismiss it.
     */
    private fun showBalanceErrorDialog(
        title: String,
        msg: String,
        knowText: String,
    ) {
        mAlertErrorChoiceDialog = XAlertChoiceDialog.Builder(this@WithdrawActivityM, this)
            .setTitle(title)
            .setMessage(msg, Gravity.CENTER)
            .setKnowButton(
                knowText,
            ) {
                mAlertErrorChoiceDialog?.dismiss()
            }
            .setCloseBtnVisible(false)
            .create()
        mAlertErrorChoiceDialog?.setCanceledOnTouchOutside(false)
        mAlertErrorChoiceDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }

    private fun showAlert(ctx: Context, info: String) {
        // Delegates to the overload with no dismiss listener.
        showAlert(ctx, info, null)
    }

    /**
     * Opens a standard platform dialog whose only button closes it; the optional listener runs
     * when it is dismissed.
     */
    private fun showAlert(ctx: Context, info: String, onDismiss: DialogInterface.OnDismissListener?) {
        AlertDialog.Builder(ctx)
            .setMessage(info)
            .setPositiveButton("确定", null)
            .setOnDismissListener(onDismiss)
            .show()
    }

    /**
     * Produces one "key=>value" line for each key; a null bundle gives "null" and an empty bundle
     * gives an empty string.
     */
    private fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) return "null"
        val builder = StringBuilder()

        for (key in bundle.keySet()) {
            builder.append(key).append("=>").append(bundle[key]).append("\n")
        }
        return builder.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells subscribers that the withdrawal screen has closed, then unregisters this activity
        // from the default bus.
        EventBus.getDefault().post(WithdrawFinishEvent())
        EventBus.getDefault().unregister(this)
    }
}
