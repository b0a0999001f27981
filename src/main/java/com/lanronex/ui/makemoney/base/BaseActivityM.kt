/*
 * Base activity that, during creation, applies the app theme, sets the layout a subclass supplies,
 * forces portrait, registers itself with YIActivityUtil, sets up the status and navigation bars,
 * then runs initView followed by initData. On destroy it passes itself to YIActivityUtil's
 * finishActivity, pairing with the registration.
 */
package com.lanronex.ui.makemoney.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yuts.YIActivityUtil
import com.lanronex.R
import com.lanronex.ext.getAppTheme

abstract class BaseActivityM : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the window and views are
        // created.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        LogUtils.e("当前fragment路径:===================================== " + this::class.java.name)
        setContentView(setLayoutId())
        // Any exception from forcing portrait is swallowed so creation still continues.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ex: Exception) {
        }
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        // Subclasses can override this, but by default views are set up before data is loaded.
        initView(savedInstanceState)
        initData()
    }
    abstract fun setLayoutId():Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    /**
     * 初始化沉浸式
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.color000000).init();
    }


    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().finishActivity(this@BaseActivityM)
    }
}
