/*
 * Hosts the app's four tabs in one container and keeps each fragment in the fragments array under
 * the tag "tab" plus its index. Switching tabs hides every other fragment instead of replacing it.
 * On start the activity picks up fragments Android restored under those tags, shows the saved tab
 * or the intent's index, and asks BKMainViewModel for the version config; the observed answer may
 * open BKNewVersionDialog. A FragmentFactory rebuilds the welfare tab with the same constructor
 * arguments that createTab uses.
 */
package com.melnorex.weather.zq.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melnorex.weather.zq.R
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.melnorex.weather.zq.bean.BKUpdateBean
import com.melnorex.weather.zq.bean.BKUpdateInfoBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.ui.home.BKHomeFragment
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import com.melnorex.weather.zq.util.BKAppSizeUtils
import com.melnorex.weather.zq.ui.home.BKCalendarFragment
import com.melnorex.weather.zq.util.BKChannelUtil
import com.melnorex.weather.zq.util.XIActivityUtil
import com.melnorex.weather.zq.vm.BKMainViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.lifecycle.ViewModelProvider
import com.yx.encapsulation.wifi.ext.applicationViewModels
import com.yx.encapsulation.wifi.fragment.SJWFWelfareFragment
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel
import com.lanronex.listener.XPageClickCallBack
import com.lanronex.ui.makemoney.MakeMoneyFragment
import com.melnorex.weather.zq.api.API_HOST_SETTING
import com.obroren.config.NetConstants
import com.talrevo.base.YSky
import com.talrevo.base.yuts.YMmkvUtils

/**
 * The main screen: the app's tabs (weather home, calendar, make money, welfare) in a bottom bar, switched with
 * show/hide. The extra `index` picks the tab (SplashActivity also sends `tag` and `fromTag`).
 */
class MainActivity : AppCompatActivity() {

    private lateinit var mViewModel: BKMainViewModel
    /**
     * The order matches the TAB_ constants, so position i is the button for tab i.
     */
    private val tabViews by lazy {
        listOf(R.id.tv_tab_weather, R.id.tv_tab_calendar, R.id.tv_tab_money, R.id.tv_tab_welfare).map { findViewById<View>(it)!! }
    }
    private val fragments = arrayOfNulls<Fragment>(TAB_COUNT)
    /**
     * -1 means no tab is shown yet, so the first valid selectTab always goes ahead.
     */
    private var current = -1
    private val welfareViewModel: SJWFMainViewModel by applicationViewModels { ViewModelProvider.NewInstanceFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A screen that Android re-creates gets its tabs back; the welfare tab is rebuilt with its host arguments.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == SJWFWelfareFragment::class.java.name) createTab(TAB_WELFARE)!!
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(R.layout.bk_activity_main)
        // The bottom bar's layout height is handed to the shared welfare view model as naviHeight.
        welfareViewModel.naviHeight.value = findViewById<View>(R.id.ll_main_tabs).layoutParams.height
        // Restored fragments are found under their tags so selectTab reuses them instead of adding
        // duplicates.
        for (i in 0 until TAB_COUNT) fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")
        mViewModel = getViewModel()
        tabViews.forEachIndexed { i, v -> v.setOnClickListener { selectTab(i) } }
        // A saved tab wins over the intent's index, and the default is the weather tab.
        selectTab(savedInstanceState?.getInt("tab") ?: intent.getIntExtra("index", 0))
        mViewModel.data.observe(this) { showUpdate(it) }
        checkUpdate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the shown tab so onCreate restores it instead of the intent's index.
        outState.putInt("tab", current)
    }

    override fun onDestroy() {
        super.onDestroy()
        XIActivityUtil.INSTANCE.finishActivity(this)
    }

    /** A config that is on and names a newer version than this one offers it; an answer without data shows nothing. */
    private fun showUpdate(update: BKUpdateBean?) {
        // Only status 1 with a non-empty configValue goes on; JSON that parses to null or lacks
        // versionId also stops here.
        if (update == null || update.status != 1 || update.configValue.isNullOrEmpty()) return
        val info = Gson().fromJson(update.configValue, BKUpdateInfoBean::class.java) ?: return
        val versionId = info.versionId ?: return
        // A missing body, url or mustUpdate falls back to empty text or 0, so that dialog can be
        // put off.
        if (BKAppSizeUtils.isUpdata(AppUtils.getAppVersionName(), versionId)) {
            BKNewVersionDialog(this, versionId, info.versionBody ?: "", info.downloadUrl ?: "", info.mustUpdate ?: 0).show()
        }
    }

    /** The fragment of tab [index]. */
    private fun createTab(index: Int): Fragment? = when (index) {
        TAB_WEATHER -> BKHomeFragment()
        TAB_CALENDAR -> BKCalendarFragment()
        // The money tab gets its host from a system property and its token from MMKV, with empty
        // strings when either is missing.
        TAB_MONEY -> MakeMoneyFragment(System.getProperty(API_HOST_SETTING) ?: "", YMmkvUtils.getString("token") ?: "",
            YSky.getFingerprint(), NetConstants.APP_SOURCE, YSky.yIsShow, object : XPageClickCallBack {})
        TAB_WELFARE -> SJWFWelfareFragment(this, hashMapOf(), 1)
        else -> null
    }

    fun selectTab(index: Int) {
        // Re-selecting the shown tab, or giving an index outside 0..3, does nothing.
        if (index == current || index !in 0 until TAB_COUNT) return
        // An index with no fragment also leaves the screen as it is.
        val fragment = fragments[index] ?: createTab(index) ?: return
        val transaction = supportFragmentManager.beginTransaction()
        if (fragments[index] == null) {
            fragments[index] = fragment
            transaction.add(R.id.fl_main_content, fragment, "tab$index")
        }
        fragments.forEachIndexed { i, f -> if (f != null && i != index) transaction.hide(f) }
        // commitNowAllowingStateLoss applies the switch at once and does not throw after state was
        // saved, though a change made then can be lost on re-creation.
        transaction.show(fragment).commitNowAllowingStateLoss()
        // Only the chosen tab's button is marked selected.
        tabViews.forEachIndexed { i, v -> v.isSelected = i == index }
        current = index
    }

    private fun checkUpdate() {
        // The request names this app, its install channel and the version config key; the answer
        // arrives through mViewModel.data.
        mViewModel.getMainUpdate(BKUpdateRequest().apply {
            appSource = "bktq"
            channelName = BKChannelUtil.getChannel(this@MainActivity)
            configKey = "version_message_info"
        })
    }

    companion object {
        const val TAB_WEATHER = 0
        const val TAB_CALENDAR = 1
        const val TAB_MONEY = 2
        const val TAB_WELFARE = 3
        const val TAB_COUNT = 4
    }
}
