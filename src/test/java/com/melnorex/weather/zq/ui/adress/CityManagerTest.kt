/*
 * Drives the city manager and the add-city picker the way Android would, feeding each captured
 * intent into the next Robolectric activity. The test instance subscribes to EventBus between
 * @Before and @After and records every BKMessageEvent, so tests can check what the screens posted,
 * such as "city_select" with a city code. Rows are read only after the list is forced to measure
 * and lay out at 1080×1920, so that view holders exist. Saved cities are read back through
 * BKCityUtils, and the route configs are reset after every test.
 */
package com.melnorex.weather.zq.ui.adress

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import com.melnorex.weather.zq.ui.mine.BKFeedbackActivity
import com.melnorex.weather.zq.ui.mine.BKProtectActivity
import com.melnorex.weather.zq.util.BKCityUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.WeatherAppRoutes
import testsupport.ServerRule
import testsupport.waitUntil
import java.time.Duration

/** The city manager and the add-city screen, started from intents as Android starts them. */
@RunWith(RobolectricTestRunner::class)
class CityManagerTest {
    @get:Rule
    val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list. The list fills only while this instance is registered.
     */
    private val events = mutableListOf<BKMessageEvent>()

    @Subscribe
    fun onEvent(event: BKMessageEvent) {
        events.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
        WeatherAppRoutes.resetConfigs()
    }

    /**
     * Loads the activity class named in the intent's component, so an intent captured from
     * nextStartedActivity can be replayed directly. The unchecked cast holds only if the caller's
     * T matches that class. Idling afterwards runs posted main-thread work before the caller reads
     * any views.
     */
    private fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Reads the latest toast's standard message text view. The result is null when no toast has
     * been shown or when that view is missing.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    private fun manager(): BKCityManagerActivity = start(Intent(app, BKCityManagerActivity::class.java))
    /**
     * With 0 ms only tasks already due are run; a larger value also fires delayed tasks that fall
     * within that window.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun list(a: Activity) = a.findViewById<SwipeRecyclerView>(R.id.recycler_city)
    /**
     * The count comes from the adapter, but each row is fetched through row(), which lays the list
     * out first. mapNotNull drops any row without a tv_city_name.
     */
    private fun names(a: Activity) = (0 until list(a).adapter!!.itemCount).mapNotNull {
        row(a, it, R.id.ll_city_manager_item).findViewById<TextView>(R.id.tv_city_name)?.text?.toString()
    }
    /**
     * Without a measure and layout the RecyclerView creates no view holders,
     * findViewHolderForAdapterPosition returns null, and the !! throws. If the row has no view
     * with the given id, the row's own item view is returned instead, which is how whole-row
     * clicks are made.
     */
    private fun row(a: Activity, position: Int, id: Int): View {
        list(a).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list(a).layout(0, 0, 1080, 1920)
        return list(a).findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById(id) ?: it }
    }

    /**
     * The picker is laid out 8000 px tall so that every candidate row gets a holder. The adapter's
     * data are city codes; the first code whose BKCityUtils.cityData name equals the given name is
     * clicked. A name that is not listed gives index -1, no holder, and a failure at the !!.
     */
    private fun pick(select: BKCitySelectActivity, name: String) {
        val recycler = select.findViewById<RecyclerView>(R.id.recycler_select)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 8000)
        @Suppress("UNCHECKED_CAST")
        val codes = (recycler.adapter as com.chad.library.adapter.base.BaseQuickAdapter<Int, *>).data
        recycler.findViewHolderForAdapterPosition(codes.indexOfFirst { BKCityUtils.cityData[it] == name })!!.itemView.performClick()
    }

    @Test
    fun addsTwoCitiesThroughTheAddCityScreenAndListsThem() {
        val empty = manager()
        assertEquals(emptyList<String>(), names(empty))
        // Each path is province, city, district. Picking all three finishes the picker, and the
        // picker then starts the manager again.
        for (path in listOf(listOf("广东省", "深圳市", "南山区"), listOf("浙江省", "杭州市", "西湖区"))) {
            val from = manager()
            from.findViewById<View>(R.id.iv_city_add).performClick()
            // Tapping add closes the manager; the intent it started is what opens the picker on
            // the next line.
            assertTrue(from.isFinishing)
            val select = start<BKCitySelectActivity>(shadowOf(from).nextStartedActivity)
            path.forEach { pick(select, it) }
            assertTrue(select.isFinishing)
            assertEquals(BKCityManagerActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
        }
        assertEquals(listOf("南山区", "西湖区"), names(manager()))
        // Two "city_select" events are expected, carrying 440305 and 330106 in the order the
        // districts were picked.
        assertEquals(listOf(440305, 330106), events.filter { it.message == "city_select" }.map { it.code })
        // The first city added becomes the default.
        assertTrue(BKCityUtils.getSelectCitys()[0].isDefault)
    }

    @Test
    fun deletesSetsDefaultReordersAndReportsOnBack() {
        // The four cities are saved directly, without the picker. The refusals below show that the
        // first one, 朝阳区, is the default.
        listOf(BKAdressManagerBean("北京市", "北京市", "朝阳区", 110105), BKAdressManagerBean("上海市", "上海市", "徐汇区", 310104),
            BKAdressManagerBean("湖北省", "武汉市", "武昌区", 420106), BKAdressManagerBean("陕西省", "西安市", "雁塔区", 610113)).forEach { BKCityUtils.addCity(it) }
        val a = manager()
        // Edit mode is turned on before the per-row delete and default buttons are clicked.
        a.findViewById<View>(R.id.iv_city_edit).performClick()
        // Deleting row 1 removes 徐汇区, and the later rows move up one place.
        row(a, 1, R.id.iv_adress_manager_delete).performClick()
        assertEquals(listOf("朝阳区", "武昌区", "雁塔区"), names(a))

        // Row 0 holds the default city, so the delete is refused: the count stays at 3 and a toast
        // explains why.
        row(a, 0, R.id.iv_adress_manager_delete).performClick()
        assertEquals(3, BKCityUtils.getSelectCitys().size)
        assertEquals("不能删除默认城市", toastText())

        // Making row 2 (雁塔区) the default clears the flag on the other two cities.
        row(a, 2, R.id.iv_adress_manager_default).performClick()
        assertEquals(listOf(false, false, true), BKCityUtils.getSelectCitys().map { it.isDefault })

        // The drag listener is reached through the single DefaultItemTouchHelper among the list's
        // item decorations, so moves are called directly instead of being simulated as drags.
        val move = (0 until list(a).itemDecorationCount).map { list(a).getItemDecorationAt(it) }
            .filterIsInstance<DefaultItemTouchHelper>().single().onItemMoveListener
        val holder = { p: Int -> row(a, p, R.id.ll_city_manager_item); list(a).findViewHolderForAdapterPosition(p)!! }
        // Moving row 1 to row 2 is accepted and swaps 武昌区 and 雁塔区. Moving row 0 is refused, so 朝阳区
        // stays first.
        assertTrue(move.onItemMove(holder(1), holder(2)))
        assertFalse(move.onItemMove(holder(0), holder(1)))
        assertEquals(listOf("朝阳区", "雁塔区", "武昌区"), BKCityUtils.getSelectCitys().map { it.district })

        // Deletes row 2 (武昌区), then row 0 (朝阳区, no longer the default). The last delete hits row 0
        // again, which is now the default 雁塔区, and is refused.
        row(a, 2, R.id.iv_adress_manager_delete).performClick()
        row(a, 0, R.id.iv_adress_manager_delete).performClick()
        row(a, 0, R.id.iv_adress_manager_delete).performClick()
        assertEquals(listOf("雁塔区"), BKCityUtils.getSelectCitys().map { it.district })

        // Going back finishes the manager, and after 100 ms of looper time exactly one event
        // arrives, holding the remaining city's code. None of the edits above posted anything.
        a.onBackPressed()
        idle(100)
        assertTrue(a.isFinishing)
        assertEquals(listOf(610113 to "city_select"), events.map { it.code to it.message })
    }

    @Test
    fun opensSettingsAndFeedbackAndSelectingACityPostsItsEventAndCloses() {
        BKCityUtils.addCity(BKAdressManagerBean("四川省", "成都市", "武侯区", 510107))
        val a = manager()
        // Each entry pairs a button with the screen it should start. nextStartedActivity consumes
        // each intent, so every pass of the loop sees only its own launch.
        for ((id, screen) in listOf(R.id.ll_setting to BKProtectActivity::class.java, R.id.ll_feedback to BKFeedbackActivity::class.java)) {
            a.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        // Tapping a row outside edit mode selects that city. The manager closes, and once the
        // looper runs it posts the city's code.
        row(a, 0, R.id.ll_city_manager_item).performClick()
        assertTrue(a.isFinishing)
        idle(100)
        assertEquals(listOf(510107 to "city_select"), events.map { it.code to it.message })
    }

    @Test
    fun updateCheckShowsTheDialogOnlyForANewerVersion() {
        val a = manager()
        a.findViewById<View>(R.id.ll_updateVersion).performClick()
        // With the default server configs, the check reports the app as current and shows no
        // dialog.
        waitUntil(what = "the up-to-date toast") { toastText() == "您已是最新版本" }
        assertTrue(ShadowDialog.getLatestDialog() !is BKNewVersionDialog)

        // The server now offers version 1.2.0, and the next check must answer with
        // BKNewVersionDialog.
        WeatherAppRoutes.configs["version_message_info"] =
            """{"versionId":"1.2.0","versionBody":"新版本","downloadUrl":"https://download.example/weather.apk","mustUpdate":0}"""
        idle(1100)
        a.findViewById<View>(R.id.ll_updateVersion).performClick()
        waitUntil(what = "the new version dialog") { ShadowDialog.getLatestDialog() is BKNewVersionDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
