/*
 * Shows the about screen, with the installed version name under a top bar that sits below the
 * status bar and a back button that closes the screen.
 */
package com.melnorex.weather.zq.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.util.BKStatusBarUtil

/** About: the app's name and version. */
class BKAboutUsActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_about_top))
        // The version name is read from the installed package at runtime.
        findViewById<TextView>(R.id.tv_about_version).text = "V " + AppUtils.getAppVersionName()
        findViewById<ImageView>(R.id.iv_about_back).setOnClickListener { finish() }
    }

    /**
     * Everything is shown in initView, so there is nothing to load here.
     */
    override fun initData() {
    }
}
