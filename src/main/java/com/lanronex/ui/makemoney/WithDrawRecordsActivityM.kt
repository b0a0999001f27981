/*
 * Shows withdrawal records in a paged list with pull-to-refresh and load-more. Every request fills
 * the shared map with pageNum and pageSize, then calls getWithDrawList. Replies arrive through the
 * view model's data LiveData, which startObserve watches. The page field links requests to
 * replies: page 1 replaces the list and later pages append to it. The observer also stops the
 * spinners and switches load-more on or off.
 */
package com.lanronex.ui.makemoney

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanronex.R
import com.lanronex.adapter.XWithDrawRecordsListAdapter
import com.lanronex.bean.XWithDrawRecordsBean
import com.lanronex.ui.makemoney.base.BaseViewModelActivityM
import com.lanronex.utils.XStatusBarUtil
import com.lanronex.vm.WithDrawListViewModelM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.koin.androidx.viewmodel.ext.android.getViewModel

class WithDrawRecordsActivityM : BaseViewModelActivityM<WithDrawListViewModelM>() {
    override fun initVM(): WithDrawListViewModelM {
        return getViewModel(clazz = WithDrawListViewModelM::class)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_withdraw_records_base
    }

    private var mRecordsAdapter: XWithDrawRecordsListAdapter? = null

    // 提现列表
    val withDrawDataList: MutableList<XWithDrawRecordsBean> = mutableListOf() //首次数据

    /**
     * Starts at 1. Refresh resets it to 1 and load more raises it by one. The observer reads it to
     * tell a first page from an appended one.
     */
    private var page: Int = 1
    private val pageSize: Int = 10

    override fun startObserve() {
        //提现列表数据
        mViewModel.data.observe(this, Observer<List<XWithDrawRecordsBean>> {
            // A first-page reply clears the old rows before adding new ones, so a refresh does not
            // duplicate records.
            if (page == 1) {
                withDrawDataList.clear()
                // Relies on initView having created the adapter before the first reply arrives.
                mRecordsAdapter!!.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(1000)
            } else {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            }
            // A null or empty page turns load more off. For example, if page 3 comes back empty,
            // load more stays off until a later reply brings rows.
            if (!it.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(true)
                withDrawDataList.addAll(it)
                mRecordsAdapter!!.notifyDataSetChanged()
            } else {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        XStatusBarUtil.setPaddingSmart(this@WithDrawRecordsActivityM, findViewById<RelativeLayout>(R.id.rl_top))
        XStatusBarUtil.darkMode(this)

        //提现列表数据
        val recyList = findViewById<RecyclerView>(R.id.recy_list)
        recyList.layoutManager = LinearLayoutManager(this@WithDrawRecordsActivityM, LinearLayoutManager.VERTICAL, false)
        // The adapter holds withDrawDataList itself, so the observer edits that list and then only
        // needs to notify.
        mRecordsAdapter = XWithDrawRecordsListAdapter(withDrawDataList)
        recyList.adapter = mRecordsAdapter
        val emptyViewList = View.inflate(
            this@WithDrawRecordsActivityM,
            R.layout.item_withdraw_empty_view_base,
            null
        )
        mRecordsAdapter!!.setEmptyView(emptyViewList)

        //刷新加载
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            page = 1
            map.clear()
            map["pageNum"] = page
            map["pageSize"] = pageSize
            mViewModel.getWithDrawList(map)
        }

        //加载更多
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            // Raised before the request. The observer then sees a page above 1 and appends the
            // reply instead of replacing the list.
            page += 1
            map.clear()
            map["pageNum"] = page
            map["pageSize"] = pageSize
            mViewModel.getWithDrawList(map)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }
    /**
     * Request parameters shared by initData, refresh and load more. Each caller clears and refills
     * the map before calling the view model.
     */
    var map: MutableMap<String, Any> = mutableMapOf()
    override fun initData() {
        //提现列表请求
        map.clear()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        mViewModel.getWithDrawList(map)
    }
}
