/*
 * A city-management screen that lists the user's saved cities from BKCityUtils and lets them
 * select, delete, reorder or set a default city, and also links to settings, feedback and a remote
 * version check. Each change to the list goes through BKCityUtils first, and setData then reloads
 * the adapter from there, so the stored list and the displayed list stay in step. Selection and
 * back navigation do not return results directly: they post a delayed BKMessageEvent on EventBus
 * through mHandler and then finish. Edit mode is a toggle that switches the header buttons, the
 * adapter's edit flag and long-press dragging together. The update check runs as a coroutine whose
 * job is kept so onDestroy can cancel it.
 */
package com.melnorex.weather.zq.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.api.BKRetrofitClient
import com.melnorex.weather.zq.api.NEW_URL
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.bean.BKUpdateInfoBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import com.melnorex.weather.zq.ui.base.BaseVMActivity
import com.melnorex.weather.zq.ui.mine.BKFeedbackActivity
import com.melnorex.weather.zq.ui.mine.BKProtectActivity
import com.melnorex.weather.zq.util.BKAppSizeUtils
import com.melnorex.weather.zq.util.BKChannelUtil
import com.melnorex.weather.zq.util.BKCityUtils
import com.melnorex.weather.zq.util.BKRxUtils
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.vm.BKWeatherViewModel
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Collections

class BKCityManagerActivity : BaseVMActivity<BKWeatherViewModel>() {

    /**
     * Set to true the first time edit mode is entered and never cleared afterwards; onBackPressed
     * reads it to decide whether to post any event on leaving.
     */
    private var change: Boolean = false
    /**
     * Latches on the first row tap, so a second tap before the screen finishes cannot post another
     * city_select event.
     */
    var isClick: Boolean = false
    private val adapter: BKCityManagerAdapter by lazy { BKCityManagerAdapter() }
    /**
     * Set only after BKCityUtils.updateCity succeeds; onBackPressed uses it to choose between
     * posting the default city's id and posting -1 with city_select_change.
     */
    var isDefoultChange: Boolean = false
    override fun setLayoutId() = R.layout.bk_activity_city_manager

    override fun initView(bundle: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.ll_top))
        findViewById<ImageView>(R.id.iv_city_add).visibility = View.VISIBLE//添加城市
        findViewById<ImageView>(R.id.iv_city_edit).visibility = View.VISIBLE//编辑
        findViewById<ImageView>(R.id.iv_city_edit_ok).visibility = View.GONE//编辑完成


        findViewById<SwipeRecyclerView>(R.id.recycler_city).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.recycler_city).adapter = adapter

        val itemAnimator = DefaultItemAnimator()
        // Add and remove animations last 1000 ms each, so deletions and list reloads animate
        // slowly.
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000
        findViewById<SwipeRecyclerView>(R.id.recycler_city).itemAnimator = itemAnimator

        adapter.setEmptyView(R.layout.bk_empty_view)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {

            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked row's bean is read from the adapter data by position; the adapter
                // holds the list last loaded by setData.
                val bean = quickAdapter.data[position] as BKAdressManagerBean// 获取当前选中的城市
                when (view.id) {
                    R.id.iv_adress_manager_delete -> { //删除城市
                        // The checks run in order: a location city is refused first, then the
                        // default city, and then the last remaining city, which is counted from
                        // stored data rather than from the adapter.
                        if (bean.isLocation) {
                            ToastUtils.showLong("不能删除定位城市")
                            return
                        } else if (bean.isDefault) {
                            ToastUtils.showLong("不能删除默认城市")
                            return
                        } else if (BKCityUtils.getSelectCitys().size == 1) {
                            ToastUtils.showLong("城市不能为空")
                            return
                        } else {
                            // The adapter is reloaded only when the stored delete reports success,
                            // so a failed delete leaves the rows unchanged.
                            if (BKCityUtils.deleteCity(bean)) {
                                setData()
                            }
                        }
                    }
                    R.id.iv_adress_manager_default -> { //设为默认
                        // A successful update reloads the list so the default marker moves to the
                        // new row, and it flags the change for onBackPressed.
                        val updateCity = BKCityUtils.updateCity(bean)
                        if (updateCity) {
                            isDefoultChange = true
                            setData()
                        }
                    }
                    R.id.ll_city_manager_item -> { // 选择城市
                        // In edit mode, row taps do nothing, so editing can never navigate away.
                        if (adapter.edit) return
                        if (isClick) return
                        isClick = true
                        // The select event is posted 100 ms later on the main looper while
                        // finish() runs at once, so the listener receives it after this screen has
                        // begun closing.
                        mHandler.postDelayed({
                            EventBus.getDefault().post(
                                BKMessageEvent(
                                    bean.cityId,
                                    "city_select"
                                )
                            )
                        }, 100)
                        finish()
                    }
                }
            }
        })
        findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) {

            }

            override fun onItemMove(sourceHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                val sourcePosition = sourceHolder!!.adapterPosition
                val targetPosition = targetHolder!!.adapterPosition
                // Index 0 is pinned: a drag whose source or target is row 0 is refused. For
                // example, moving row 2 onto row 1 swaps them, but moving row 1 onto row 0 returns
                // false and nothing changes.
                if (sourcePosition == 0 || targetPosition == 0) {
                    return false
                }
                Collections.swap(adapter.data, sourcePosition, targetPosition)
                // The new order is saved after every single swap, so a drag across several rows is
                // saved step by step.
                BKCityUtils.setCitys(adapter.data)
                adapter.notifyItemMoved(sourcePosition, targetPosition)

                return true
            }

        })

        BKRxUtils.doubleClick(findViewById<ImageButton>(R.id.ibn_back), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        BKRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_search), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                // The city search and the add button both open BKCitySelectActivity with argument
                // 1 and close this screen.
                BKCitySelectActivity.show(this@BKCityManagerActivity, 1)
                finish()
            }
        })
        BKRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_city_add), object : BKRxUtils.OnEvent {//添加城市
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKCityManagerActivity, "bktq_tjcs")
                BKCitySelectActivity.show(this@BKCityManagerActivity, 1)
                finish()
            }
        })
        BKRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_city_edit), object : BKRxUtils.OnEvent {//编辑
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKCityManagerActivity, "bktq_bjcs")
                change = true
                //先设置 adapter 为编辑状态
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.iv_city_add).visibility = View.GONE//添加城市
                findViewById<ImageView>(R.id.iv_city_edit).visibility = View.GONE//编辑
                findViewById<ImageView>(R.id.iv_city_edit_ok).visibility = View.VISIBLE//编辑完成
                // Reordering by long-press is possible only while in edit mode; leaving edit mode
                // turns it off again.
                findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(true)
            }
        })
        BKRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_city_edit_ok), object : BKRxUtils.OnEvent {//编辑完成
            override fun onEventClick() {
                // Leaving edit mode restores the normal buttons, but change stays true, so going
                // back later still posts an event.
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.iv_city_add).visibility = View.VISIBLE//添加城市
                findViewById<ImageView>(R.id.iv_city_edit).visibility = View.VISIBLE//编辑
                findViewById<ImageView>(R.id.iv_city_edit_ok).visibility = View.GONE//编辑完成
                findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(false)
            }
        })
        BKRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_setting), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKCityManagerActivity, "setting")
                startActivity(Intent(this@BKCityManagerActivity, BKProtectActivity::class.java))
            }
        })
        BKRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_feedback), object : BKRxUtils.OnEvent {//意见反馈
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKCityManagerActivity, "yjfk")
                startActivity<BKFeedbackActivity>()
            }
        })
        BKRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_updateVersion), object : BKRxUtils.OnEvent {//检查更新
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKCityManagerActivity, "jcgx")
                updateVervion()
            }
        })

        // Fills the list once all listeners are in place.
        setData()
    }

    /**
     * Replaces the adapter's data with a fresh read from BKCityUtils; every edit path calls this
     * after a successful stored change.
     */
    private fun setData() {
        adapter.setNewInstance(BKCityUtils.getSelectCitys())
    }

    override fun onBackPressed() {
        val selectCitys = BKCityUtils.getSelectCitys()
        // An event is posted only if edit mode was used or no cities remain; otherwise the screen
        // just closes.
        if (change || selectCitys.isEmpty()) { //发生改变是返回当前选中的城市
            val defaultCity = selectCitys.find { it.isDefault }//此处获取的是默认城市
            // -1 with city_select_change is sent when the default was not changed, when no default
            // exists, or when its cityId is 0; only a changed default with a non-zero id is sent
            // as city_select.
            if (!isDefoultChange || defaultCity == null || defaultCity.cityId == 0) {//没有发生改变
                mHandler.postDelayed({ EventBus.getDefault().post(BKMessageEvent(-1, "city_select_change")) }, 100)
            } else {
                mHandler.postDelayed({
                    EventBus.getDefault().post(BKMessageEvent(defaultCity.cityId, "city_select"))
                }, 100)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any delayed EventBus posts still queued on mHandler and cancels a running update
        // check.
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }

    override fun initVM(): BKWeatherViewModel {
        return getViewModel(clazz = BKWeatherViewModel::class)
    }

    /**
     * Nothing is observed from the ViewModel here; all data comes from BKCityUtils.
     */
    override fun startObserve() {

    }

    override fun initData() {

    }

    /**
     * 更新
     */
    private var versionDialog: BKNewVersionDialog? = null
    /**
     * Builds an update request with the app source, the current channel and a fixed config key,
     * then fetches the config on a Main-dispatcher coroutine through BKRetrofitClient.
     */
    fun updateVervion() {
        val updateRequest = BKUpdateRequest()
        updateRequest.appSource = "bktq"
        updateRequest.channelName = BKChannelUtil.getChannel(this)
        updateRequest.configKey = "version_message_info"
        // The job is kept in updateJob so onDestroy can cancel the request.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val updateResponse = BKRetrofitClient(NEW_URL).service.getUpdate(updateRequest)
                // The server's configValue is a JSON string holding the version details, so it is
                // parsed a second time with Gson into BKUpdateInfoBean.
                if (updateResponse.code == 200) {
                    val updateBean = updateResponse.data
                    if (updateBean != null) {
                        if (!updateBean.configValue.isNullOrEmpty()) {
                            val updateInfoBean = Gson().fromJson<BKUpdateInfoBean>(updateBean.configValue, BKUpdateInfoBean::class.java)
                            // A status of 1 means an update config is active; any other status is
                            // reported as already up to date.
                            if (updateBean.status == 1) {
                                updateInfoBean?.let {
                                    if (it.versionId != null) {
                                        // BKAppSizeUtils.isUpdata compares the installed version
                                        // name with the server versionId, and the dialog is shown
                                        // only when it returns true.
                                        if (BKAppSizeUtils.isUpdata(AppUtils.getAppVersionName(), it.versionId!!)) {
                                            // versionBody, downloadUrl and mustUpdate are asserted
                                            // non-null; if any is missing, the thrown exception is
                                            // caught below and shown as the up-to-date toast.
                                            versionDialog = BKNewVersionDialog(this@BKCityManagerActivity, it.versionId!!, it.versionBody!!, it.downloadUrl!!, it.mustUpdate!!)
                                            versionDialog?.show()
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // Network or parsing failures show the same up-to-date toast as a real no-update
                // result, so the user never sees an error.
                ToastUtils.showShort("您已是最新版本")
            }
        }
    }

    /**
     * Bound to the main looper so that delayed EventBus posts run on the UI thread and can be
     * cleared in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var updateJob: Job? = null

}
