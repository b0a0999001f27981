package com.melnorex.weather.zq.app

import android.app.Application
import android.content.Context
import cn.juliangdata.android.ThinkingAnalyticsSDK
import com.blankj.utilcode.util.Utils
import com.lanronex.app.makeMoneyAppModule
import com.melnorex.weather.zq.config.BKAppConfig
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class BKMyApplication : Application() {

    companion object {
        lateinit var CONTEXT: Context
        lateinit var instance: BKMyApplication

        fun getContext(): Context = CONTEXT
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        instance = this
        Utils.init(this)
        MMKV.initialize(this)
        stopKoin()
        startKoin {
            androidContext(this@BKMyApplication)
            modules(listOf(weatherAppModule) + makeMoneyAppModule)
        }
        // The splash calls this once the user agrees; later launches start it here.
        if (BKAppConfig.isAgree()) initThirdSDK()
    }

    fun getContext(): Context = this

    /** Sets up the third-party SDKs; called once the user has agreed to the privacy policy. */
    fun initThirdSDK() {
        val analytics = ThinkingAnalyticsSDK.sharedInstance(this, "", "")
        com.lanronex.utils.XAnalytics.sharedInstance = analytics
        com.yx.encapsulation.wifi.config.XAnalytics.sharedInstance = analytics
    }

    /** Called when the ip region turns the window on. */
    fun initDst() {
    }
}
