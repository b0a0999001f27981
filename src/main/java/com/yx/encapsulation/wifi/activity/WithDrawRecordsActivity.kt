/*
 * Lists the user's withdrawals, fetched pageSize records at a time. initData asks the view model
 * for page 1, refresh resets page to 1 and load-more raises it before asking again. The one
 * observer reads page to decide whether a reply replaces the list or extends it, and since the
 * list object is shared with the adapter it is changed in place and then notified.
 */
package com.yx.encapsulation.wifi.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jljz_wifi.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.yx.encapsulation.wifi.activity.base.SJWFBaseVMActivity
import com.yx.encapsulation.wifi.adapter.WithDrawRecordsListAdapter
import com.yx.encapsulation.wifi.ext.applicationViewModels
import com.yx.encapsulation.wifi.utils.StatusBarUtil
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel

/** The user's withdrawals, page by page (pull to refresh, scroll up to load more). */
class WithDrawRecordsActivity : SJWFBaseVMActivity<SJWFMainViewModel>() {
    /**
     * Held in the application-wide store, so a reply left in withdrawRecordsList by an earlier
     * visit reaches the observer as soon as it is registered, while page is 1, and initData's
     * reply then replaces it.
     */
    private val mainViewModel: SJWFMainViewModel by applicationViewModels { ViewModelProvider.NewInstanceFactory() }
    private val withDrawDataList: MutableList<WithDrawRecordsBean> = mutableListOf()
    private val listAdapter = WithDrawRecordsListAdapter(withDrawDataList)
    private var page = 1
    private val pageSize = 10

    override fun initVM(): SJWFMainViewModel = mainViewModel

    override fun setLayoutId(): Int = R.layout.withdraw_records_activity

    override fun startObserve() {
        mViewModel.withdrawRecordsList.observe(this) {
            val refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            // A page-1 reply, even an empty one after a refresh, clears the old rows first.
            if (page == 1) {
                withDrawDataList.clear()
                refresh.finishRefresh()
            } else {
                refresh.finishLoadMore()
            }
            // A full page means more may follow: with 12 records, page 1 brings 10 and leaves
            // load-more on, and page 2 brings 2 and turns it off.
            refresh.setEnableLoadMore(it.size >= pageSize)
            withDrawDataList.addAll(it)
            listAdapter.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<RecyclerView>(R.id.recy_list).apply {
            layoutManager = LinearLayoutManager(this@WithDrawRecordsActivity)
            adapter = listAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).apply {
            setOnRefreshListener { page = 1; mViewModel.getWithdrawRecords(page, pageSize) }
            setOnLoadMoreListener { page += 1; mViewModel.getWithdrawRecords(page, pageSize) }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        mViewModel.getWithdrawRecords(page, pageSize)
    }
}
