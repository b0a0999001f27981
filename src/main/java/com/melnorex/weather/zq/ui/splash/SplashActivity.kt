/*
 * Shows the splash screen and blocks entry to MainActivity until the privacy agreement has been
 * accepted, either earlier or through the dialog. Once accepted, setup saves the agreement, starts
 * the third-party SDKs, starts one device login and an IP-region request, and posts navigation to
 * MainActivity 2 seconds later. Observers on the view model's LiveData store the login token and
 * user id and keep a saved window flag in step. On ROMs that RomUtils.isOppo() matches, an
 * identifier permission may be requested first, and request code 8 in onRequestPermissionsResult
 * resumes the same setup.
 */
package com.melnorex.weather.zq.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.widget.FrameLayout
import com.talrevo.base.YSky
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.app.BKMyApplication
import com.melnorex.weather.zq.bean.GetTokenEvent
import com.melnorex.weather.zq.config.BKAppConfig
import com.melnorex.weather.zq.ext.showXNAd
import com.melnorex.weather.zq.ext.sp
import com.melnorex.weather.zq.ui.MainActivity
import com.melnorex.weather.zq.ui.base.BaseVMActivity
import com.melnorex.weather.zq.util.BKMmkvUtil
import com.melnorex.weather.zq.vm.BKSplashViewModel
import com.yx.encapsulation.wifi.dialog.SJWFAgreementDialog
import com.yx.encapsulation.wifi.utils.MmkvUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.lang.reflect.Method

class SplashActivity : BaseVMActivity<BKSplashViewModel>() {

    /**
     * Tab index that next() reads from the launching intent's "index" extra (default 0) and that
     * mGoMainTask passes to MainActivity.
     */
    private var index = 0

    /**
     * Read when a login token arrives: if true, that arrival also schedules navigation through
     * next().
     */
    var isAnimationEnd: Boolean =
        false//闪屏动画是否结束
    var isLoginSuccess: Boolean =
        false//是否登录成功
    /**
     * Guard so loginById is sent at most once for each activity instance, even if initConfig runs
     * more than once.
     */
    private var isLogin: Boolean = false

    override fun setLayoutId(): Int = R.layout.bk_activity_splash

    override fun initVM(): BKSplashViewModel =
        this.getViewModel<BKSplashViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated initView
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initDate()
    }


    override fun startObserve() {
        mViewModel.ipRegionBean.observe(this) {
            Log.e("yk", "ipRegionBean   windowEnable  " + it.windowEnable)
            // The saved value defaults to the incoming flag, so initDst runs only when false was
            // stored before and true arrives now. A first-ever true reads back as true and does
            // not trigger it.
            if (!sp.getBoolean("is_windowEnable", it.windowEnable) && it.windowEnable) {
                (BKMyApplication.CONTEXT as BKMyApplication).initDst()
            }
            // Saving the current value makes the next response compare against this one.
            sp.put("is_windowEnable", it.windowEnable)
        }
        mViewModel.loginDeviceBean.observe(this) {
            // An empty token counts as a failed login: nothing is saved and no navigation is
            // scheduled from here.
            if (it.token.isNotEmpty()) {
                Log.e("wey", "userId:${it.userId}")
                YMmkvUtils.set("token", it.token)
                YMmkvUtils.set("user_id", it.userId.toString())
                isLoginSuccess = true
                if (isAnimationEnd) {
                    next()
                }
                // The ad's completion block is empty, so leaving the splash still depends on the
                // posted 2-second task.
                if (YSky.yIsShow) {
                    adSplash { }
                }
                getAllConfigFinish()
            }
        }
    }

    private val mHandler = Handler()

    /**
     * One shared Runnable lets removeCallbacksAndMessages in onDestroy cancel any pending
     * navigation.
     */
    private val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        openHome(index)
    }

    private fun getAllConfigFinish() {
    }

    override fun initData() {
    }

    private val handler = Handler(Looper.getMainLooper())
    private var isLocation = false
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = isGetLASwitch

    private fun initDate() {
        // Resets the "is_init_dst" flag at the start of every launch.
        sp.put("is_init_dst", false)
        // Agreement addresses are written to both the app's store and the dialog package's store
        // before the dialog is shown.
        getAgreementList()
        if (BKAppConfig.isAgree()) {
            initConfig()
        } else {
            SJWFAgreementDialog.showAgreementDialog(
                activity = this,
                callBack = object : SJWFAgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        LogUtils.e("aaaaaaaaaa")
                        // On a matching ROM, setup goes ahead now only if the permission is
                        // already held. Otherwise it is requested with code 8, and
                        // onRequestPermissionsResult finishes the same three steps.
                        if (RomUtils.isOppo()) {
                            if (YSky.checkOAIDPermission(BKMyApplication.CONTEXT)) {
                                // Order: save the agreement, start the SDKs, then run initConfig.
                                BKAppConfig.saveAgreement(true)
                                (BKMyApplication.CONTEXT as BKMyApplication).initThirdSDK()
                                initConfig()
                            } else {
                                requestOAIDPermission(this@SplashActivity, 8)
                            }
                        } else {
                            BKAppConfig.saveAgreement(true)
                            (BKMyApplication.CONTEXT as BKMyApplication).initThirdSDK()
                            initConfig()
                        }

                    }

                    // Declining closes the splash without starting any setup.
                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }

    /**
     * Finds the provider class by name through reflection and calls its first declared method
     * named requestOAIDPermission with (activity, requestCode). If the class or method is missing,
     * or the call throws, setup goes on at once without the permission.
     */
    fun requestOAIDPermission(activity: Activity, requestCode: Int) {
        try {
            val c: Class<*> = Class.forName("com.android.id.impl.IdProviderImpl")
            val requestOAIDPermission: List<Method> = c.declaredMethods.filter {
                it.name == "requestOAIDPermission"
            }
            com.blankj.utilcode.util.LogUtils.e("wey", "requestOAIDPermission1111  " + requestOAIDPermission.size)
            if (requestOAIDPermission.isEmpty()) {
                BKAppConfig.saveAgreement(true)
                (BKMyApplication.CONTEXT as BKMyApplication).initThirdSDK()
                initConfig()
                return
            }
            val method = requestOAIDPermission[0]
            // A null receiver works only for a static method; any other case throws and lands in
            // the catch below.
            method.invoke(null, activity, requestCode)
        } catch (e: Exception) {
            BKAppConfig.saveAgreement(true)
            (BKMyApplication.CONTEXT as BKMyApplication).initThirdSDK()
            initConfig()
        }
    }

    /**
     * Starts the login and the IP-region query (with an empty parameter map), then schedules
     * navigation. Navigation waits for neither response.
     */
    private fun initConfig() {
        login()
        mViewModel.getIpRegion(HashMap())
        setSplashAnim()
    }

    private fun setSplashAnim() {
        next()
    }

    private fun login() {
        Log.e("Wey", " login start")
        if (isLogin) return
        isLogin = true
        mViewModel.loginById(this)
    }


    private fun getAgreementList() {
        BKMmkvUtil.set(
            "privacy_agreement",
            "https://agreements.example/privacy_agreement.html"
        )
        BKMmkvUtil.set(
            "user_agreement",
            "https://agreements.example/user_agreement.html"
        )
        BKMmkvUtil.set("sdk_list_agreement", "https://agreements.example/sdk_list_agreement.html")
        BKMmkvUtil.set("detailed_list_agreement", "https://agreements.example/detailed_list_agreement.html")
        MmkvUtil.set(
            "privacy_agreement",
            "https://agreements.example/privacy_agreement.html"
        )
        MmkvUtil.set(
            "user_agreement",
            "https://agreements.example/user_agreement.html"
        )
    }


    /**
     * The layout must contain fl_container, or the non-null assertion throws. intoBlock runs from
     * the ad's completion callback.
     */
    private fun adSplash(intoBlock: () -> Unit) {
        Log.e("wey", "into start screen ad")
        val fl = findViewById<FrameLayout>(R.id.fl_container)!!
        showXNAd(this, fl, "0Zy30LtDI/XdM3NAaOo4og==") {
            intoBlock.invoke()
        }
    }


    /**
     * Reads the index again on each call and posts the task 2000 ms ahead. For example, a launch
     * with index=2 opens MainActivity with index 2 about 2 seconds later.
     */
    fun next() {
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 2000)
    }


    /**
     * @description 跳转至主页并结束当前页面
     */
    fun openHome(index: Int) {
        // MainActivity receives tag "splash", the index and fromTag 1. CLEAR_TOP plus finish()
        // keeps the splash out of the back stack.
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels navigation still pending if the activity is destroyed within the 2-second delay.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true  // 禁用返回键
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 8) {
            // Setup continues when the OAID permission is among the returned names, or when the
            // request was interrupted and returned no names; grantResults is not read here.
            if (permissions.isEmpty() || permissions.contains("com.oplus.permission.OBTAIN_OAID")) {
                BKAppConfig.saveAgreement(true)
                (BKMyApplication.CONTEXT as BKMyApplication).initThirdSDK()
                initConfig()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetTokenEvent) {
    }
}
