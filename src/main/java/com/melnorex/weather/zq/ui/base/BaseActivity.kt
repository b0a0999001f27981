package com.melnorex.weather.zq.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from [setLayoutId], then calls [initView] and [initData].
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
