package com.melnorex.weather.zq.app

import android.app.Application
import android.content.Context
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
        stopKoin()
        startKoin {
            androidContext(this@BKMyApplication)
            modules(listOf(weatherAppModule))
        }
    }

    fun getContext(): Context = this

    /** Sets up the third-party SDKs; called once the user has agreed to the privacy policy. */
    fun initThirdSDK() {
    }

    /** Called when the ip region turns the window on. */
    fun initDst() {
    }
}
