/*
 * Covers the home tab's per-city weather pages against the local test server. start saves the
 * given cities through BKCityUtils before MainActivity is built. BKHomeFragment then holds one
 * BKHomeCityWeatherFragment child per city, and the tests read those pages from its child fragment
 * manager. Answers arrive asynchronously, so tests wait until a page's temperature text is filled
 * before reading it. The two cities are served by different providers, told apart by a 15-day or a
 * 10-day forecast title. From there the tests follow the pages into the city manager, the air
 * quality screens, the life-index dialog and the error panel shown while the server is stopped.
 */
package com.melnorex.weather.zq.ui.home

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.dialog.BKLiveIndexDialog
import com.melnorex.weather.zq.ui.MainActivity
import com.melnorex.weather.zq.ui.adress.BKCityManagerActivity
import com.melnorex.weather.zq.ui.air.BKAirQualityActivity
import com.melnorex.weather.zq.ui.air.BKAirQualityDetailActivity
import com.melnorex.weather.zq.util.BKCityUtils
import com.melnorex.weather.zq.util.BKWeatherTools
import com.melnorex.weather.zq.util.BKMmkvUtil
import com.melnorex.weather.zq.view.BKCustomViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.ReplacementServer
import testsupport.ServerRule
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class BKHomeWeatherTest {
    @get:Rule
    val server = ServerRule()

    /**
     * shanghai is flagged as the default and has an empty district; beijing has district 朝阳区 and
     * code 110105.
     */
    private val shanghai = BKAdressManagerBean("上海市", "上海市", "", 310000, isDefault = true)
    private val beijing = BKAdressManagerBean("北京市", "北京市", "朝阳区", 110105)

    private fun start(vararg cities: BKAdressManagerBean): BKHomeFragment {
        // The cities are saved before the activity exists, so the home fragment finds them on its
        // first load.
        BKCityUtils.setCitys(cities.toList())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails if the activity holds no home fragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<BKHomeFragment>().single()
    }

    private fun pages(home: BKHomeFragment) =
        home.childFragmentManager.fragments.filterIsInstance<BKHomeCityWeatherFragment>().map { it.requireView() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A page counts as loaded once its temperature text is not empty; the refresh test clears this
     * text first so that the check can pass again.
     */
    private fun loaded(page: View) = page.text(R.id.tv_city_weather_tem).isNotEmpty()

    @Test
    fun twoCitiesShowEachProvidersWeatherAndTheHeaderFollowsSwipes() {
        val home = start(shanghai, beijing)
        waitUntil(what = "both pages") { pages(home).size == 2 && pages(home).all(::loaded) }
        // The order of the pages is not relied on: each page is found by its forecast title, 15
        // days for one provider and 10 for the other.
        val byTitle = pages(home).associateBy { it.text(R.id.tv_15day_title) }
        val moji = byTitle.getValue("15日预报")
        assertEquals("19°", moji.text(R.id.tv_city_weather_tem))
        assertEquals("上海市气象台发布大风蓝色预警：午后起阵风可达7级。", moji.text(R.id.tv_headline))
        assertEquals("68", moji.text(R.id.tv_air_num))
        val hf = byTitle.getValue("10日预报")
        assertEquals("3°", hf.text(R.id.tv_city_weather_tem))
        assertEquals("今天晴，早晚较冷", hf.text(R.id.tv_headline))
        assertEquals("-3° ~ 6°", hf.text(R.id.tv_today_tem))
        assertEquals(8, hf.findViewById<RecyclerView>(R.id.rcv_live_index).adapter!!.itemCount)
        // the default city (moji) writes the desktop weather and today's notification
        assertEquals("上海市", BKMmkvUtil.getString("desktopCity"))
        // The shadow NotificationManager lists every posted notification; single() also checks
        // that exactly one exists, titled with the city and the temperature.
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("上海市 19°", shadowOf(nm).allNotifications.single().extras.getString("android.title"))

        val header = home.requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress)
        assertEquals("上海市", header.text.toString())
        val pager = home.requireView().findViewById<BKCustomViewPager>(R.id.viewpager)
        // Moving the pager to page 1 switches the header to that page's district.
        pager.currentItem = 1
        assertEquals("朝阳区", header.text.toString())
        // the header opens the city manager; its "city_select" event jumps to the chosen city's page
        home.requireView().findViewById<View>(R.id.ivHomeAddAddress).performClick()
        // The intent is read from the application's shadow and must name the city manager.
        assertEquals(BKCityManagerActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        EventBus.getDefault().post(BKMessageEvent(310000, "city_select"))
        assertEquals(0, pager.currentItem)
        assertEquals("上海市", header.text.toString())
    }

    @Test
    fun theHourlyStripKeepsTheHoursAfterMidnight() {
        val home = start(beijing)
        waitUntil(what = "page") { pages(home).size == 1 && loaded(pages(home)[0]) }
        // All 24 hourly rows are expected, including those that fall after midnight.
        assertEquals(24, pages(home)[0].findViewById<RecyclerView>(R.id.rv_home_24h).adapter!!.itemCount)
    }

    @Test
    fun aPageWithoutACityTakesTheScrollUpEventWithoutAnError() {
        val home = start(beijing)
        // A TYPE_DEFAULT page with no city is added next to the real page, so the "up" event also
        // reaches a page that has no city.
        home.childFragmentManager.beginTransaction()
            .add(BKHomeCityWeatherFragment.getInstance(BKHomeCityWeatherFragment.TYPE_DEFAULT, false), "no city").commitNow()
        // The log is cleared first so that only output from this post counts. EventBus logs
        // exceptions thrown by subscribers under its own tag, so an empty list means none were
        // thrown.
        ShadowLog.clear()
        EventBus.getDefault().post(BKMessageEvent(beijing.cityId, "up"))
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("EventBus"))
    }

    @Test
    fun cityManagerOpenedAfterThePagesLoadedShowsEachCitysWeatherIcon() {
        val home = start(shanghai, beijing)
        waitUntil(what = "both pages") { pages(home).size == 2 && pages(home).all(::loaded) }
        home.requireView().findViewById<View>(R.id.ivHomeAddAddress).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val manager = Robolectric.buildActivity(BKCityManagerActivity::class.java, intent).setup().get()
        val rows = manager.findViewById<RecyclerView>(R.id.recycler_city)
        // Measuring and laying out the list creates the row views that are read by child index
        // below. It runs again after edit mode changes the rows.
        val layout = {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
        }
        layout()
        val saved = BKCityUtils.getSelectCitys()
        // One saved city has type 1 and the other type 2. Type 1 icons come from the HF table and
        // any other type from the Moji table.
        assertEquals(setOf(1, 2), saved.map { it.type }.toSet())
        saved.forEachIndexed { i, city ->
            val icon = rows.getChildAt(i).findViewById<ImageView>(R.id.iv_city_weather).drawable
            val lookup = if (city.type == 1) BKWeatherTools.getHFWeatherIcon(city.iconId) else BKWeatherTools.getMojiWeatherIcon(city.iconId)
            // createdFromResId gives the drawable's resource id, which must equal the id the
            // matching table returns for the city's iconId.
            assertEquals(lookup, shadowOf(icon).createdFromResId)
        }
        manager.findViewById<View>(R.id.iv_city_edit).performClick()
        layout()
        // Making row 1 the default takes the flag off row 0.
        rows.getChildAt(1).findViewById<View>(R.id.iv_adress_manager_default).performClick()
        assertEquals(listOf(false, true), BKCityUtils.getSelectCitys().map { it.isDefault })
    }

    @Test
    fun noSavedCityShowsTheEmptyStateWithTheAppsName() {
        val home = start()
        // With no cities, the home tab shows its error panel, puts the app name in the header, and
        // adds no pages.
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals("天气", home.requireView().text(R.id.tvHeadAddress))
        assertTrue(pages(home).isEmpty())
    }

    @Test
    fun pullToRefreshAsksAgain() {
        val home = start(beijing)
        waitUntil(what = "page") { pages(home).size == 1 && loaded(pages(home)[0]) }
        val page = pages(home)[0]
        // Clearing the temperature lets loaded() tell the refreshed answer apart from the first
        // one.
        page.findViewById<TextView>(R.id.tv_city_weather_tem).text = ""
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitUntil(what = "refreshed page") { loaded(page) }
    }

    @Test
    fun airQualityCardOpensTheAirScreenAndAPollutantItsDetail() {
        val home = start(beijing)
        waitUntil(what = "page") { pages(home).size == 1 && loaded(pages(home)[0]) }
        pages(home)[0].findViewById<View>(R.id.cstr_home_air).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val pm = RuntimeEnvironment.getApplication().packageManager
        val card = app.nextStartedActivity
        // resolveActivity returns null for an activity that the manifest does not declare, so this
        // shows the intent could be started on a device.
        assertNotNull(pm.resolveActivity(card, 0)) // declared in the manifest
        val air = Robolectric.buildActivity(BKAirQualityActivity::class.java, card).setup().get()
        assertEquals("42", air.findViewById<TextView>(R.id.tv_aqi_value).text.toString())
        // The first pollutant row is tapped, and its detail screen is expected to show PM2.5.
        air.findViewById<LinearLayout>(R.id.ll_pollutants).getChildAt(0).performClick()
        val row = app.nextStartedActivity
        assertNotNull(pm.resolveActivity(row, 0))
        val detail = Robolectric.buildActivity(BKAirQualityDetailActivity::class.java, row).setup().visible().get()
        waitUntil(what = "detail") { detail.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        assertEquals("细颗粒物(PM2.5)", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("20优", detail.findViewById<TextView>(R.id.tv_air_value).text.toString())
    }

    @Test
    fun lifeIndexOpensItsDialog() {
        val home = start(shanghai)
        waitUntil(what = "page") { pages(home).size == 1 && loaded(pages(home)[0]) }
        val grid = pages(home)[0].findViewById<RecyclerView>(R.id.rcv_live_index)
        // The first child of the grid is the first life index. The dialog it opens names the
        // index, and its city line starts with the city and the weather.
        grid.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BKLiveIndexDialog
        assertEquals("化妆指数", dialog.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_city).text.startsWith("上海市 晴"))
    }

    @Test
    fun serverStoppedShowsTheErrorPanelAndRetryWorksOnceItIsBack() {
        // The port is cut from the end of the server URL, so a URL ending in ":8080/" gives 8080.
        // The replacement server then listens on the same port the app has been calling.
        val port = server.server.url.substringAfterLast(':').trim('/').toInt()
        server.server.stop()
        val home = start(beijing)
        // The page is still created while the server is down; only its error panel shows.
        waitUntil(what = "page") { pages(home).size == 1 }
        val page = pages(home)[0]
        waitUntil(what = "error panel") { page.findViewById<View>(R.id.ll_net_error).visibility == View.VISIBLE }
        assertEquals("服务异常，请稍后重试", page.text(R.id.tv_net_error))
        // The replacement is stored back in the rule's server field, and it answers the retry.
        server.server = ReplacementServer(port).start()
        page.findViewById<View>(R.id.tv_try_again).performClick()
        waitUntil(what = "weather after retry") { loaded(page) }
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_net_error).visibility)
    }
}
