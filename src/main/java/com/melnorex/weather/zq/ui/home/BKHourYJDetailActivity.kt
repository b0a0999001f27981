/*
 * Shows hourly BKTimeParameterBean entries in a vertical RecyclerView below a header with a back
 * button. actionStart keeps the list in a companion field instead of the Intent and then starts
 * the activity, and initData hands that field to a BKHourYJAdapter, so each instance shows
 * whatever list was stored last.
 */
package com.melnorex.weather.zq.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.adapter.BKHourYJAdapter
import com.melnorex.weather.zq.bean.BKTimeParameterBean
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.util.BKStatusBarUtil

class BKHourYJDetailActivity : BaseActivity() {

    companion object {
        /**
         * Static, so it outlives the activity until the next actionStart replaces it, and a null
         * list reaches the adapter as is.
         */
        private var mData: java.util.ArrayList<BKTimeParameterBean>? = null
        fun actionStart(context: Context, list: java.util.ArrayList<BKTimeParameterBean>?) {
            val intent = Intent(context, BKHourYJDetailActivity::class.java)
            mData = list
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.bk_hour_yj_detail_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Stops early if the layout has no rcv_hour.
        findViewById<RecyclerView>(R.id.rcv_hour) ?: return
        val bkhourYJAdapter = BKHourYJAdapter()
        findViewById<RecyclerView>(R.id.rcv_hour).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv_hour).adapter = bkhourYJAdapter
        bkhourYJAdapter.setNewInstance(mData)
    }
}
