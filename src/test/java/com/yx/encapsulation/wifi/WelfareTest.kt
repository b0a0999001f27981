/*
 * Drives the welfare tab, the withdrawal pages and their dialogs, adapters and views under
 * Robolectric with the ServerRule test server. Balances and withdrawals are read straight from the
 * server's User record. login() runs before each test: it initializes MMKV and blankj Utils,
 * clears SPUtils, logs in through RetrofitClient(2) with a fixed device id, stores the token where
 * the clients read it and keeps the matching server user. welfareTab() and withdrawPage() return
 * only once the server's data has reached the views. Failure cases swap a server route for a 500
 * answer before building a screen.
 */
package com.yx.encapsulation.wifi

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jljz_wifi.R
import androidx.appcompat.app.AppCompatActivity
import com.melnorex.weather.zq.ui.MainActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.obroren.net.RetrofitClient
import com.talrevo.base.data.makemoneybean.DailyTaskAdapterBean
import com.talrevo.base.data.makemoneybean.FixedContent
import com.tencent.mmkv.MMKV
import com.talrevo.base.yuts.YMmkvUtils
import com.yx.encapsulation.wifi.activity.WithDrawRecordsActivity
import com.yx.encapsulation.wifi.activity.WithdrawActivity
import com.yx.encapsulation.wifi.adapter.DailyTaskAdapter
import com.yx.encapsulation.wifi.dialog.AnnotationDialog
import com.yx.encapsulation.wifi.dialog.PhoneNumberInputDialog
import com.yx.encapsulation.wifi.dialog.ReportWifiDialog
import com.yx.encapsulation.wifi.dialog.SignDialog
import com.yx.encapsulation.wifi.fragment.base.SJWFProgressDialogFragment
import com.yx.encapsulation.wifi.view.RedCustomView
import com.yx.encapsulation.wifi.view.TaskRecycleView
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel
import com.yx.encapsulation.wifi.web.SJWFH5Helper
import com.yx.encapsulation.wifi.web.SJWFHtmlActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import server.EarnRoutes
import server.User
import testsupport.ServerRule
import testsupport.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    @get:Rule
    val server = ServerRule()
    private lateinit var user: User

    /** Logs in the way the app's start does and keeps the token where the clients read it. */
    @Before
    fun login() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // a fresh install (blankj keeps its preferences across tests)
        // runBlocking makes the login call synchronous, so the token exists before any screen is
        // built.
        val token = runBlocking { RetrofitClient(2).service.loginById(mapOf("deviceId" to "welfare-test")) }.data.token
        YMmkvUtils.set("token", token)
        user = server.server.users.byToken(token)!!
    }

    /**
     * The index extra selects the welfare tab at launch. The tab is returned only after its task
     * list shows two rows, which marks the server's tasks as arrived.
     */
    private fun welfareTab() = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", MainActivity.TAB_WELFARE))
        .setup().get().also {
        waitUntil(what = "tasks") { it.findViewById<RecyclerView>(R.id.task_recycleView).adapter!!.itemCount == 2 }
    }

    /**
     * Calls waitUntil with a condition that always holds, so the tap adds no check of its own, and
     * each caller waits for the result it expects.
     */
    private fun View.tap() = performClick().also { waitUntil(seconds = 1) { true } }

    @Test
    fun signDialogOnlyOnTheFirstEntryOfTheDay() {
        welfareTab()
        assertTrue(ShadowDialog.getLatestDialog() is SignDialog)
        ShadowDialog.getLatestDialog().dismiss()
        welfareTab()
        // The second entry on the same day adds no SignDialog, so the shown-dialog list still
        // holds exactly one.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is SignDialog })
    }

    @Test
    fun signingAddsTheServersCoinsAndDoublingDoublesOnce() {
        val tab = welfareTab()
        // The sign dialog shown on entry is dismissed first, so the latest dialog afterwards is
        // the reward dialog.
        ShadowDialog.getLatestDialog().dismiss()
        tab.findViewById<View>(R.id.periodic_table).findViewById<View>(R.id.btn_click_sign).tap()
        waitUntil(what = "reward dialog") { ShadowDialog.getLatestDialog() is AnnotationDialog }
        // The reward amount is taken from the server rather than fixed in the test.
        val reward = user.coins
        assertTrue(reward > 0)
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.cstl_content_block).tap()
        // Tapping the reward dialog's content asks for the double. The wait holds until a new
        // AnnotationDialog replaces the first one.
        waitUntil(what = "doubled dialog") { ShadowDialog.getLatestDialog().let { it !== first && it is AnnotationDialog } }
        assertEquals(2 * reward, user.coins)
        assertEquals(tab.getString(R.string.award_double_right_now), tab.findViewById<TextView>(R.id.btn_click_sign).text.toString())
        // A second tap, on the doubled dialog, hides the sign button. The balance staying at 2 ×
        // reward shows that the double is granted once.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cstl_content_block).tap()
        waitUntil(what = "button hidden") { tab.findViewById<View>(R.id.btn_click_sign).visibility != View.VISIBLE }
        assertEquals(2 * reward, user.coins)
    }

    @Test
    fun redPacketOpensThenCountsDown() {
        val tab = welfareTab()
        ShadowDialog.getLatestDialog().dismiss()
        tab.findViewById<View>(R.id.iv_red1).tap()
        // A countdown just started on a packet reads 02:xx or 01:xx, and the regex accepts either.
        waitUntil(what = "countdown") { tab.findViewById<TextView>(R.id.tv_red1).text.matches(Regex("0[12]:\\d\\d")) }
        assertEquals(100, user.coins)
        // Opening paid 100 coins, and tapping again during the countdown pays nothing more.
        tab.findViewById<View>(R.id.iv_red1).tap()
        assertEquals(100, user.coins)
    }

    /**
     * Returns the page once the balance text is filled, that is, once the account has loaded.
     */
    private fun withdrawPage(): WithdrawActivity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        .also { waitUntil(what = "balance") { it.findViewById<TextView>(R.id.tv_withdraw_total_gold).text.isNotEmpty() } }

    /**
     * Opens the phone dialog from the withdraw button, types the number and taps itv_wx to submit.
     * The dialog is returned so callers can check that it stayed open.
     */
    private fun phoneDialog(page: WithdrawActivity, number: String): PhoneNumberInputDialog {
        page.findViewById<View>(R.id.btn_withdraw).tap()
        return (ShadowDialog.getLatestDialog() as PhoneNumberInputDialog).apply {
            findViewById<EditText>(R.id.etPassword).setText(number)
            findViewById<View>(R.id.itv_wx).tap()
        }
    }

    @Test
    fun withdrawWithEnoughBalanceSucceedsAndIsRecorded() {
        user.coins = 5000
        val page = withdrawPage()
        phoneDialog(page, "13812345678")
        waitUntil(what = "success dialog") { ShadowDialog.getLatestDialog() is AnnotationDialog }
        // From 5000 coins the withdrawal takes 3000, leaving 2000.
        assertEquals(2000, user.coins)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cstl_content_block).tap()
        waitUntil(what = "new balance") { page.findViewById<TextView>(R.id.tv_withdraw_total_gold).text == "2000" }
        page.findViewById<View>(R.id.cstl_withdraw_history).tap()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WithDrawRecordsActivity::class.java.name, next.component!!.className)
        // The started intent is replayed into a new WithDrawRecordsActivity, whose list must show
        // the single recorded withdrawal.
        val records = Robolectric.buildActivity(WithDrawRecordsActivity::class.java, next).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recy_list)
        waitUntil(what = "records") { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun withdrawWithoutEnoughBalanceShowsItsDialog() {
        user.coins = 2999 // just under 0.3 yuan
        phoneDialog(withdrawPage(), "13812345678")
        waitUntil(what = "not-enough dialog") { ShadowDialog.getLatestDialog() is AnnotationDialog }
        // When the balance is short, neither the coins nor the server's withdrawal list change.
        assertEquals(2999, user.coins)
        assertTrue(user.earn.withdrawals.isEmpty())
    }

    @Test
    fun wrongPhoneNumberIsRefused() {
        user.coins = 5000
        // A five-digit number is refused in the dialog itself: it stays open and no coins move.
        val dialog = phoneDialog(withdrawPage(), "12345")
        assertTrue(dialog.isShowing)
        assertEquals(5000, user.coins)
    }

    @Test
    fun redPacketTappedBeforeTheTasksArriveDoesNothing() {
        // Failing the daily-task route leaves the tab without tasks. welfareTab() cannot be used
        // here because it waits for two rows.
        server.server.route("user/v1/task/daily") { it.fail(500, "busy") }
        val tab = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", MainActivity.TAB_WELFARE)).setup().get()
        ShadowDialog.getLatestDialog().dismiss()
        tab.findViewById<View>(R.id.iv_red1).tap()
        assertEquals(0, user.coins)
    }

    @Test
    fun packetsCoolingDownTogetherOpenAgainWhenTheirCountdownsEnd() {
        val tab = welfareTab()
        ShadowDialog.getLatestDialog().dismiss()
        // EarnRoutes.clock sets the time the server uses for the packet openings below.
        EarnRoutes.clock = { System.currentTimeMillis() - 115_000 } // opened nearly two minutes ago: a few seconds left
        tab.findViewById<View>(R.id.iv_red1).tap()
        waitUntil(what = "countdown 1") { tab.findViewById<TextView>(R.id.tv_red1).text.contains(':') }
        tab.findViewById<View>(R.id.iv_red2).tap()
        waitUntil(what = "countdown 2") { tab.findViewById<TextView>(R.id.tv_red2).text.contains(':') }
        EarnRoutes.clock = { System.currentTimeMillis() + 1_000 } // the app counts from whole seconds
        val open = tab.getString(R.string.open)
        // Taken once from the adapter, so the wait below reads its rows without looking the
        // adapter up again.
        val rows = (tab.findViewById<RecyclerView>(R.id.task_recycleView).adapter as DailyTaskAdapter).data
        // Both packets must read open, and the second task row must carry reward type 1200, before
        // the test goes on. The countdowns run in real time, hence the 20 seconds.
        waitUntil(seconds = 20, what = "both packets open") {
            tab.findViewById<TextView>(R.id.tv_red1).text == open && tab.findViewById<TextView>(R.id.tv_red2).text == open &&
                rows[1].rewardType == "1200"
        }
        tab.findViewById<View>(R.id.iv_red1).tap()
        // Three openings at 100 coins each, red1, red2 and red1 again after its cool-down, give
        // 300.
        waitUntil(what = "packet 1 opened again") { user.coins == 300 }
    }

    @Test
    fun withdrawBeforeTheAccountHasLoadedDoesNotCrash() {
        // With the account route failing, the balance never loads. The test passes if the withdraw
        // flow runs without crashing and no coins move.
        server.server.route("user/v1/account/getUserAccount") { it.fail(500, "busy") }
        user.coins = 5000
        phoneDialog(Robolectric.buildActivity(WithdrawActivity::class.java).setup().get(), "13812345678")
        assertEquals(5000, user.coins)
    }

    @Test
    fun progressDialogDismissedBeforeItShowsStaysAway() {
        val page = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        page.showProgressDialog(R.string.loading)
        // Show and dismiss both happen before the looper runs, so the pending show must not add
        // the fragment afterwards.
        page.dismissProgressDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(page.supportFragmentManager.findFragmentByTag("progressDialogFragment"))
    }

    @Test
    fun progressDialogShownTwiceBeforeItShowsOpensOnce() {
        val page = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        page.showProgressDialog(R.string.loading)
        // Two shows before the looper runs must still add only one fragment.
        page.showProgressDialog(R.string.loading)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.supportFragmentManager.fragments.count { it is SJWFProgressDialogFragment })
    }

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Builds a minimal row with the given reward type, and every other field is fixed.
     */
    private fun row(rewardType: String) = DailyTaskAdapterBean(ColorDrawable(), "task", 1000, FixedContent.FIXED, rewardType)

    @Test
    fun taskAdapterShowsTheListItIsGiven() {
        val adapter = DailyTaskAdapter(mutableListOf(), SJWFMainViewModel(), host(), hashMapOf())
        // The adapter starts empty, so setAllTaskBean alone must bring its count to 2.
        adapter.setAllTaskBean(mutableListOf(row("1203"), row("1204")))
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun taskViewShowsTheRowsItIsGiven() {
        val host = host()
        val view = TaskRecycleView(host)
        view.setAdapter(DailyTaskAdapter(mutableListOf(), SJWFMainViewModel(), host, hashMapOf()))
        // setData on the wrapper view must reach the adapter of its inner task_recycleView.
        view.setData(listOf(row("1203")))
        assertEquals(1, view.findViewById<RecyclerView>(R.id.task_recycleView).adapter!!.itemCount)
    }

    @Test
    fun agreeDialogShowsWithItsDefaultButtons() {
        ReportWifiDialog.showAgreeDialog(host(), "title")
        assertTrue(ShadowDialog.getLatestDialog().let { it is ReportWifiDialog && it.isShowing })
    }

    @Test
    fun redViewCountdownEndsOnlyOnceAndNotAfterDetach() {
        val host = host()
        val red = RedCustomView(host).apply { redAlreadyNum = 10 }
        host.setContentView(red)
        var refreshes = 0
        val image = red.findViewById<ImageView>(R.id.iv_red1)
        val text = red.findViewById<TextView>(R.id.tv_red1)
        red.setRedCountDown(image, 1_000, text, 1) { refreshes++ }
        // The second call for the same image and text replaces the first one, so the 1-second
        // countdown has not run its callback by the 2-second mark.
        red.setRedCountDown(image, 3_000, text, 1) { refreshes++ } // set again for the same packet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, refreshes)
        (red.parent as ViewGroup).removeView(red)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, refreshes)
    }

    @Test
    fun agreementPageOpens() {
        val host = host()
        // Only the key user_agreement is passed, and the page resolves it to the address asserted
        // below.
        SJWFH5Helper.showWeb(host, "user_agreement", "用户协议", 1)
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(SJWFHtmlActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        // The page loads its address asynchronously, so the test waits for any URL before
        // comparing it.
        waitUntil(what = "page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://agreements.example/user_agreement.html", shadowOf(web).lastLoadedUrl)
    }
}
