package com.melnorex.weather.zq.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melnorex.weather.zq.util.XIActivityUtil

/**
 * Sets the layout from [setLayoutId], then calls [initView] and [initData]; the activity is on the app's stack while it lives.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        XIActivityUtil.INSTANCE.finishActivity(this)
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
