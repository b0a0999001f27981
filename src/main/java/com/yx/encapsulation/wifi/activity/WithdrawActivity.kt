/*
 * Runs the withdrawal screen: the user picks one of six cash amounts, sees the coin balance and a
 * flipping list of other users' withdrawals, and confirms through a phone-number dialog. Selection
 * state lives in the parallel lists below and is read back by judgeCash. That method either calls
 * doCash, whose result opens a success dialog, or offers an ad. The ad's callback sets isWithdraw,
 * which lets the taskBean observer show a reward dialog. initView must build textViewList before
 * the first setDefaultWithdraw call.
 */
package com.yx.encapsulation.wifi.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import cn.tongdun.mobrisk.TDRisk
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ktx.statusBarHeight
import com.talrevo.base.data.makemoneybean.WithdrawSuccessUserBean
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.activity.base.SJWFBaseVMActivity
import com.yx.encapsulation.wifi.dialog.PhoneNumberInputDialog
import com.yx.encapsulation.wifi.ext.applicationViewModels
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.addNumColor
import com.yx.encapsulation.wifi.ext.createDialog
import com.yx.encapsulation.wifi.ext.showDoubleDialog
import com.yx.encapsulation.wifi.ext.showNoDoubleDialog
import com.yx.encapsulation.wifi.ext.getAppName
import com.yx.encapsulation.wifi.ext.setTitleCardMarginTop
import com.yx.encapsulation.wifi.ext.setAboutRMB
import com.yx.encapsulation.wifi.ext.stringFormat
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel
import kotlinx.android.synthetic.main.withdraw_activity.*
import kotlin.properties.Delegates

class WithdrawActivity : SJWFBaseVMActivity<SJWFMainViewModel>() {
    /**
     * isSelect, awardPool, productCodeList and textViewList are parallel and indexed 0..5. Index
     * 2, for example, means 5 yuan and product code 14.
     */
    private val isSelect: ArrayList<Boolean> = arrayListOf(true, false, false, false, false, false)
    /**
     * Delegates.notNull throws IllegalStateException if read before setDefaultWithdraw assigns it;
     * initView assigns it through setDefaultWithdraw(0).
     */
    private var currentSelect by Delegates.notNull<Float>()
    /**
     * Sent to doCash in place of the amount; it is taken from productCodeList at the same index as
     * currentSelect.
     */
    private var currentSelectProductCode by Delegates.notNull<Int>()
    private val awardPool = mutableListOf(0.3f, 1f, 5f, 10f, 50f, 100f)
    private val productCodeList = mutableListOf(8, 13, 14, 15, 16, 17)
    /**
     * initVM returns this same instance, and the refresh after a successful withdrawal calls
     * getUserAccount on both it and mViewModel.
     */
    val mainViewModel: SJWFMainViewModel by applicationViewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Only the ad callback in judgeCash sets this to true, and the reward dialogs set it back to
     * false. Until it is set, taskBean emissions do nothing on this screen.
     */
    var isWithdraw = false
    /**
     * lateinit, so setDefaultWithdraw throws UninitializedPropertyAccessException if called before
     * initView assigns it.
     */
    private lateinit var textViewList: ArrayList<TextView>

    override fun initVM(): SJWFMainViewModel = mainViewModel

    override fun setLayoutId() = R.layout.withdraw_activity

    override fun initView(savedInstanceState: Bundle?) {
        Log.e("wey", "densityDpi:${resources.displayMetrics.densityDpi} and density:${resources.displayMetrics.density}")
        setTitleCardMarginTop(statusBarHeight, widget_toolbar)
        setSupportActionBar(widget_toolbar)
        supportActionBar?.apply {
            title = ""
            setHomeAsUpIndicator(R.mipmap.ic_back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
        setWithdrawStatement()
        // The order here must match the indices of awardPool and productCodeList.
        textViewList = arrayListOf(tv_withdraw_zero_point_3, tv_withdraw_1, tv_withdraw_5, tv_withdraw_10, tv_withdraw_50, tv_withdraw_100)
        // Starts with index 0 selected, which means 0.3 yuan and product code 8, matching the
        // initial isSelect.
        setDefaultWithdraw(0)

        setClickListener()
        Log.e("wey", "tv_withdraw_zero_point_3: ${AdaptScreenUtils.px2Pt(tv_withdraw_zero_point_3.measuredWidth.toFloat())}")
    }

    /**
     * 设置提现声明中应用名称.
     */
    private fun setWithdrawStatement() {
        // Fills the notice template with this app's name through stringFormat.
        tv_notification_content.text = resources?.getText(R.string.wf_withdraw_notification_content).toString().stringFormat(getAppName())
    }

    override fun initData() {
        // Results arrive through the observers registered in startObserve, not as return values.
        mViewModel.getUserAccount()
        mViewModel.getBarrage(9, 20)
    }

    override fun startObserve() {
        Log.e("wey", "WithdrawActivity mViewModel: $mainViewModel and $mViewModel")
        mViewModel.run {
            userAccountBean.observe(this@WithdrawActivity, {
                Log.e("wey", "userAccount coin: ${it.coin}")
                // Shows the raw coin count, while setAboutRMB shows its cash equivalent. judgeCash
                // compares that cash value, coinRMB, against the chosen amount.
                tv_withdraw_total_gold.text = it.coin.toString()
                setAboutRMB(this@WithdrawActivity, it.coinRMB, tv_withdraw_about_rmb)
            })
            barrageLibraryBean.observe(this@WithdrawActivity, {
                Log.e("wey", "barrageLibraryBean: ${it.dataList}")
                // Each emission appends more views to vf_history; existing ones are not removed.
                startFlip(it.dataList)
            })
            doCashBean.observe(this@WithdrawActivity, {
                createDoCashSuccessDialog()
            })

            taskBean.observe(this@WithdrawActivity, {
                // Ignores task results that were not started by the withdraw flow's ad.
                if (!isWithdraw) return@observe
                if (!isWatchAdInWithdraw) {
                    Log.e("wey", "withdraw show double dialog")
                    // When isWatchAdInWithdraw is false, the dialog offers a doubled reward. For
                    // example, awardCoin 50 is shown as "100".
                    showDoubleDialog(
                        this@WithdrawActivity,
                        (it.awardCoin * 2).toString()
                    ) {
                        isWithdraw = false
                        getUserAccount()
                    }
                } else {
                    Log.e("wey", "withdraw show no double dialog")
                    // Both the confirm and the close callbacks clear isWithdraw and reload the
                    // balance, so the next taskBean emission is ignored again.
                    showNoDoubleDialog(this@WithdrawActivity, it.awardCoin.toString(),
                        {
                            isWithdraw = false
                            getUserAccount()
                        },
                        closeBlock = {
                            isWithdraw = false
                            getUserAccount()
                        }, refreshBlock = {})

                }
            })

        }
    }

    /**
     * 开始轮播弹幕.
     * @param userBeanList 信息集列表
     */
    private fun startFlip(userBeanList: MutableList<WithdrawSuccessUserBean>) {
        userBeanList.forEach {
            val successBroadcast = resources?.getText(R.string.withdraw_success_broadcast).toString()
            // Builds the amount text, for example barrageValue 5 becomes "5元".
            val success = "${it.barrageValue}元"
            LayoutInflater.from(this).inflate(R.layout.broadcast_withdraw_filp, null).let { view ->
                addNumColor(this, successBroadcast, view.findViewById(R.id.tv_broadcast_withdraw_success), it.nick!!, success)
                Glide.with(this).load(it.pic).into(view.findViewById<ImageView>(R.id.iv_broadcast_withdraw_photo))

                vf_history.addView(view)
            }
        }
        // Flipping starts only once at least one view has been added.
        if (userBeanList.isNotEmpty()) vf_history.startFlipping()
    }

    private fun setClickListener() {
        widget_toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_withdraw_zero_point_3.click {
            setDefaultWithdraw(0)
        }
        tv_withdraw_1.click {
            setDefaultWithdraw(1)
        }
        tv_withdraw_5.click {
            setDefaultWithdraw(2)
        }
        tv_withdraw_10.click {
            setDefaultWithdraw(3)
        }
        tv_withdraw_50.click {
            setDefaultWithdraw(4)
        }
        tv_withdraw_100.click {
            setDefaultWithdraw(5)
        }
        cstl_withdraw_history.click {
            ActivityUtils.startActivity(Intent(this@WithdrawActivity, WithDrawRecordsActivity::class.java))
        }
        btn_withdraw.click {
            // The dialog's button closes it and then runs the balance check. The entered phone
            // number is not read in this method.
            PhoneNumberInputDialog(this@WithdrawActivity).apply {
                setBtnClickListener { dialog, which ->
                    dialog.dismiss()
                    judgeCash(mViewModel)
                }
            }.show()
        }
    }

    /**
     * 修改选中项.
     * @param target 选中项索引
     */
    private fun setDefaultWithdraw(target: Int) {
        // Walks all six slots so that exactly the target one ends up selected. For example, target
        // 3 marks index 3, sets currentSelect to 10f and the code to 15, and restyles the other
        // five as unselected.
        isSelect.forEachIndexed { index, _ ->
            LogUtils.e("i: $index ,index:$target")
            isSelect[index] = index == target// 勾选第几个
            if (isSelect[index]) {
                currentSelect = awardPool[target]
                currentSelectProductCode = productCodeList[target]
            }
            setSelect(textViewList[index], isSelect[index])
        }
    }

    /**
     * Selected items get orange text and a highlighted background; the others get grey text and a
     * grey background.
     */
    private fun setSelect(textView: TextView, isFocus: Boolean) {
        if (isFocus) {
            textView.setTextColor(ResourcesCompat.getColor(textView.resources, R.color.color_FE8F54, null))
            textView.background = ResourcesCompat.getDrawable(textView.resources, R.drawable.withdraw_num_bg_radius_10, null)
        } else if (!isFocus) {
            textView.setTextColor(ResourcesCompat.getColor(textView.resources, R.color.color_666666, null))
            textView.background = ResourcesCompat.getDrawable(textView.resources, R.drawable.withdraw_num_bg_grey_radius_10, null)
        }
    }

    /**
     * 弹提现成功对话框.
     */
    private fun createDoCashSuccessDialog() {
        createDialog(
            this,
            ContextCompat.getDrawable(this, R.mipmap.ic_do_cash_success),
            { },
            resources?.getString(R.string.make_sure),
            { dialog, which ->
                dialog.dismiss()
                // After the user confirms, an interstitial ad is shown, and then the balance is
                // reloaded so the screen reflects the deduction.
                AdUtils.showInterstitial(this)
                mViewModel.getUserAccount()
                mainViewModel.getUserAccount()
            },
            false
        )
    }

    /**
     * 弹金币不足对话框.
     */
    private fun createGoldNotEnoughDialog(showAdBlock: () -> Unit) {
        createDialog(
            this,
            ContextCompat.getDrawable(this, R.mipmap.img_withdraw_gold_not_enough),
            { }, resources?.getString(R.string.make_money_right_now),
            { dialog, which ->
                dialog.dismiss()
                // The caller decides what happens after the dialog is dismissed; judgeCash passes
                // in an ad display.
                showAdBlock()// 显示广告
            },
            false
        )
    }

    private fun judgeCash(viewModel: SJWFMainViewModel) {
        // Logs the values the comparison below uses.
        Log.e("wey", "currentSelect: $currentSelect, coinRMB: ${viewModel.userAccountBean.value?.coinRMB?.toFloat()}")

        // Does nothing until the account has loaded with a coinRMB. A balance equal to the chosen
        // amount is enough.
        if ((viewModel.userAccountBean.value?.coinRMB?.toFloat() ?: return) >= currentSelect) {// 金币数量足够
            // TDRisk.getBlackBox returns the Tongdun risk SDK's device token, which is sent along
            // with the withdrawal request.
            val blackBox = TDRisk.getBlackBox()// 同盾
            // Sends the product code, not the yuan amount. For example, 5 yuan with coinRMB 5.0
            // sends code 14.
            viewModel.doCash(blackBox, currentSelectProductCode)
        } else {
            // For example, coinRMB 4.8 against a selected 5f lands here. Watching the offered ad
            // sets isWithdraw, so the next taskBean result shows the reward dialog.
            createGoldNotEnoughDialog {
                AdUtils.showAdvertisement(this) {
                    isWithdraw = true
                }
            }
        }
    }

}
