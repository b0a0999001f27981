/*
 * Base activity that subclasses complete through setLayoutId, initView and initData. onCreate
 * applies the app theme and sets the layout. It then locks the screen to portrait, registers the
 * activity with YIActivityUtil and styles the status and navigation bars. Last, it runs initView
 * followed by initData, and onDestroy undoes the registration. One progress dialog fragment is
 * created on first use and reused for every later show and dismiss.
 */
package com.yx.encapsulation.wifi.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.talrevo.base.yuts.YIActivityUtil
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.fragment.base.SJWFProgressDialogFragment

abstract class SJWFBaseActivity : AppCompatActivity() {
    private lateinit var progressDialogFragment: SJWFProgressDialogFragment
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            //页面紧锁横竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        //添加Activity到堆栈
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    /**
     * Open so subclasses can change or extend the init order; by default views are set up before
     * data.
     */
    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }


    /**
     * Init immersion bar.
     * 初始化状态栏样式
     */
    fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true) .navigationBarColor(R.color.white)
            init()
        }

    }

    /**
     *
     *  loading
     */
    fun showProgressDialog(message: Int) {
        // Created once per activity and then reused; the isInitialized check avoids reading the
        // lateinit field before it is set.
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = SJWFProgressDialogFragment.newInstance()
        }
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        // Does nothing if the dialog was never created or is not added; state loss is allowed,
        // so dismissing after state is saved does not throw.
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isAdded)
                progressDialogFragment.dismissAllowingStateLoss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        //移除Activity 到堆栈
        YIActivityUtil.getInstance().finishActivity(this)
    }

}
