/*
 * Wraps a vertical RecyclerView from task_recycleview that shows daily task rows. The caller
 * supplies the adapter through setAdapter and the rows through setData, which forwards them with
 * setList. The rows reach the list only if setAdapter has already run, because dailyTaskAdapter
 * starts as null.
 */
package com.yx.encapsulation.wifi.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrevo.base.data.makemoneybean.DailyTaskAdapterBean
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.adapter.DailyTaskAdapter

class TaskRecycleView@JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0):ConstraintLayout(context,attrs,defStyleAttr){
    private var activity:Activity?=null
    private var dataList:List<DailyTaskAdapterBean>?=null
    private var dailyTaskAdapter:DailyTaskAdapter?= null

    init {
        inflate(context, R.layout.task_recycleview,this)
        findViewById<RecyclerView>(R.id.task_recycleView).apply {
            // The layout is vertical and not reversed, so rows appear top to bottom in list order.
            layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            dailyTaskAdapter?.apply {
                adapter=dailyTaskAdapter
            }
        }
    }

    /**
     * setData hands the rows to the adapter set before it; setAdapter attaches the adapter to the
     * RecyclerView.
     */
    fun setData(dataList:List<DailyTaskAdapterBean>){
        this.dataList=dataList
        // If no adapter has been set yet, the rows are only stored in dataList and nothing is
        // shown.
        dailyTaskAdapter?.setList(dataList)
    }

    fun setActivity(activity:Activity){
        this.activity=activity
    }

    fun setAdapter(dailyTaskAdapter:DailyTaskAdapter){
        this.dailyTaskAdapter=dailyTaskAdapter
        findViewById<RecyclerView>(R.id.task_recycleView).adapter=dailyTaskAdapter
    }
}
