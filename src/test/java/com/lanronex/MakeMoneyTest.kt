/*
 * Robolectric tests of the earn-money tab, its withdraw screen and the withdrawal records, run
 * against the ServerRule server. Each test logs one user in, puts the token in YMmkvUtils before
 * building a screen, drives the UI with taps and direct view-model calls, and checks both what is
 * shown and the user's coins and withdrawals on the server. waitUntil polls for each asynchronous
 * result.
 */
package com.lanronex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.lanronex.adapter.RedPackageAdapter
import com.lanronex.adapter.RedPackageBean
import com.lanronex.ui.makemoney.MakeMoneyFragment
import com.lanronex.ui.makemoney.WithDrawRecordsActivityM
import com.lanronex.ui.makemoney.WithdrawActivityM
import com.lanronex.view.XAlertChoiceDialog
import com.lanronex.view.XImageAlertDialog
import com.lanronex.view.XMainAdvertNoticeDialog
import com.melnorex.weather.zq.ui.MainActivity
import com.talrevo.base.yuts.YMmkvUtils
import com.yx.encapsulation.wifi.activity.WithdrawActivity
import com.yx.encapsulation.wifi.fragment.SJWFWelfareFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.EarnRoutes
import server.Withdrawal
import testsupport.ServerRule
import testsupport.waitUntil
import java.time.Duration

/**
 * The large screen lets all seven strip cells and the list rows lay out at once, which the
 * childCount checks need.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1600dp")
class MakeMoneyTest {
    @get:Rule
    val server = ServerRule()

    /**
     * JUnit builds a new test instance per test, so each test logs device-1 in once, on first use.
     */
    private val user by lazy { server.server.users.login("device-1") }

    /**
     * The token is stored before MainActivity is built so it is in place from the tab's start; the
     * tab is found by its tag, tab plus the index, and counts as ready once the daily task button
     * has text.
     */
    private fun openTab(): MakeMoneyFragment {
        YMmkvUtils.set("token", user.token)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("index", MainActivity.TAB_MONEY)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("tab${MainActivity.TAB_MONEY}") as MakeMoneyFragment
        waitUntil(what = "tasks shown") { text(fragment.requireView(), R.id.btn_daily_task).isNotEmpty() }
        return fragment
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The click guard (XClickUtil) drops taps less than a second apart. */
    private fun tap(view: View) {
        Thread.sleep(1100)
        view.performClick()
    }

    /**
     * Null when no toast has been shown or its view has no message text.
     */
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Reads the latest dialog even if it is already dismissed; the !! fails when none was shown.
     */
    private fun dialogText(id: Int) = latestDialog()!!.findViewById<TextView>(id).text.toString()

    private fun strip(fragment: MakeMoneyFragment) =
        fragment.requireView().findViewById<RecyclerView>(R.id.red_RecycleView)

    @Test
    fun stripShowsTodayAndSigningInAddsTheServersCoinsOnce() {
        val fragment = openTab()
        // Day indices start at 1, so today's cell is at adapter position today - 1 = 0.
        val today = 1 // a new user's round starts today
        val rv = strip(fragment)
        waitUntil(what = "strip") { (rv.adapter as RedPackageAdapter).data.size == 7 && rv.childCount == 7 }
        val data = (rv.adapter as RedPackageAdapter).data
        assertEquals(listOf(today), data.filter { it.isCurrentDay == true }.map { it.dayIndex })
        assertTrue(data.none { it.isOpened == true })
        // Waiting for the notice first means the next dialog check sees only the sign dialog, and
        // before is read after the tab's start-up.
        waitUntil(what = "first-login notice") { latestDialog() is XMainAdvertNoticeDialog }
        val before = user.coins

        tap(rv.findViewHolderForAdapterPosition(today - 1)!!.itemView)
        waitUntil(what = "sign dialog") { latestDialog() is XImageAlertDialog }
        // The coins come from the server's record, and the dialog title must carry the same
        // number.
        val won = user.coins - before
        assertTrue(won > 0)
        assertEquals("签到成功，获得${won}金币", dialogText(R.id.tv_title))

        waitUntil(what = "strip redrawn") { !rv.isAnimating && !rv.isLayoutRequested }
        // The first cell shows the claimed label and the other six their labels for days 2 to 7.
        assertEquals(listOf("已领取") + (2..7).map { "第${it}天" },
            (0 until rv.childCount).map { text(rv.getChildAt(it), R.id.tv_day_index_get_247) })
        // A second tap on a claimed day only shows the have_received toast.
        tap(rv.findViewHolderForAdapterPosition(today - 1)!!.itemView)
        waitUntil(what = "toast") { toastText() == fragment.getString(R.string.have_received) }
        // Calling doSign directly skips the UI's own check, so the server's refusal of a second
        // sign-in is what is tested.
        fragment.mViewModel.doSign(hashMapOf("x" to 1))
        waitUntil(what = "refusal") { fragment.mViewModel.errorMessageBean.value == "今日已签到" }
        // Paid only once, despite the second tap and the direct call.
        assertEquals(before + won, user.coins)

        fragment.onRefresh()
        // data still holds 7 entries after the reload, not 14, so the reload replaced the days
        // rather than adding to them.
        waitUntil(what = "strip reloaded") { data[today - 1].isCurrentDay == true }
        assertEquals(7, data.size)
    }

    /** Moves the server's clock [n] days on. */
    private fun serverDay(n: Int) { EarnRoutes.clock = { System.currentTimeMillis() + n * 86_400_000L } }

    @Test
    fun signingDaysInARowFillsTheRoundAndASkippedDayStartsItAgain() {
        val fragment = openTab()
        val rv = strip(fragment)
        val data = (rv.adapter as RedPackageAdapter).data
        // Passes n = 0, 1 and 2 move the server clock 0, 1 and 2 days on and sign the day at
        // position n.
        repeat(3) { n ->
            serverDay(n)
            fragment.onRefresh()
            // The cell must be settled before tapping, or findViewHolderForAdapterPosition can
            // return null.
            waitUntil(what = "day ${n + 1}") { data.getOrNull(n)?.isCurrentDay == true && !rv.isAnimating && !rv.isLayoutRequested }
            tap(rv.findViewHolderForAdapterPosition(n)!!.itemView)
            waitUntil(what = "sign dialog") { latestDialog().let { it is XImageAlertDialog && it.isShowing } }
            // Closing the dialog makes the next pass wait for a new one that is showing.
            latestDialog()!!.findViewById<View>(R.id.btn_know).performClick()
        }
        assertEquals(listOf(true, true, true, false), data.take(4).map { it.isOpened })
        // Three of seven days give 3 / 7 = 0.42857, which must be stored as exactly 0.429.
        assertEquals(0.429f, SPUtils.getInstance().getFloat("red_award_progress"), 0f)

        // Day 4 follows day 2 with day 3 missed, so the round starts again at its first cell with
        // nothing opened.
        serverDay(4)
        fragment.onRefresh()
        waitUntil(what = "round started again") { data[0].isCurrentDay == true }
        assertTrue(data.none { it.isOpened == true })
    }

    @Test
    fun firstLoginRewardIsPaidOnce() {
        openTab()
        waitUntil(what = "first-login notice") { latestDialog() is XMainAdvertNoticeDialog }
        val coins = user.coins
        serverDay(1)
        // A second MainActivity a day later still reports firstAward 1, yet across both openings
        // the notice was shown once and the coins did not move.
        assertEquals(1, openTab().mViewModel.dailyTaskBean.value!!.firstAward)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is XMainAdvertNoticeDialog })
        assertEquals(coins, user.coins)
    }

    @Test
    fun emptyBarrageLeavesTheTabAndTheWelfareWithdrawScreenOpen() {
        val fragment = openTab()
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        // Both screens must have their barrage data before they are made visible.
        waitUntil(what = "barrages") {
            fragment.mViewModel.userBeanList.value != null && withdraw.mainViewModel.barrageLibraryBean.value != null
        }
        // shown as on a device (legacy graphics leaves windows GONE, and a flipper flips only when shown)
        listOf(fragment.requireActivity(), withdraw).forEach { it.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE) }
        // Four seconds of looper time let timed flips and posts run; the test passes if neither
        // screen has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(fragment.isResumed)
        assertFalse(withdraw.isFinishing)
    }

    @Test
    fun dailyTaskClaimsOnce() {
        val fragment = openTab()
        waitUntil(what = "first-login notice") { latestDialog() is XMainAdvertNoticeDialog }
        // The button text marks the task's state: take_it before claiming, come_here_tomorrow
        // after.
        val button = fragment.requireView().findViewById<TextView>(R.id.btn_daily_task)
        assertEquals(fragment.getString(R.string.take_it), button.text.toString())
        val before = user.coins

        tap(button)
        waitUntil(what = "reward dialog") { latestDialog() is XImageAlertDialog }
        assertEquals("恭喜您获得${user.coins - before}金币", dialogText(R.id.tv_title))
        waitUntil(what = "task done") { button.text.toString() == fragment.getString(R.string.come_here_tomorrow) }
        val after = user.coins
        // A tap on a finished task must not pay: the balance shown and the server's both stay at
        // after.
        tap(button)
        waitUntil(what = "coins shown") { text(fragment.requireView(), R.id.tv_money_count) == "$after" }
        assertEquals(after, user.coins)
    }

    @Test
    fun tenVideoUnlocksMakeTheirOwnAwardButtonTakeable() {
        val fragment = openTab()
        val watchTv = text(fragment.requireView(), R.id.btn_watch_tv)
        // setValue on the main thread reaches the resumed fragment's observer at once, so the
        // checks need no wait; only the video-award button changes.
        fragment.mViewModel.openTvEpisode.value = 10
        assertEquals(fragment.getString(R.string.take_it), text(fragment.requireView(), R.id.btn_take_video_award))
        assertEquals(watchTv, text(fragment.requireView(), R.id.btn_watch_tv))
    }

    /**
     * Shared start of the withdraw tests: the balance is set on the server after the tab's
     * start-up, and the started intent is built by hand because Robolectric queues it without
     * launching it.
     */
    private fun openWithdraw(coins: Int): WithdrawActivityM {
        val fragment = openTab()
        waitUntil(what = "first-login notice") { latestDialog() is XMainAdvertNoticeDialog }
        user.coins = coins
        tap(fragment.requireView().findViewById(R.id.ll_withdraw_btn))
        val intent = shadowOf(fragment.requireActivity().application).nextStartedActivity
        val activity = Robolectric.buildActivity(WithdrawActivityM::class.java, intent).setup().get()
        waitUntil(what = "balance") { text(activity.window.decorView, R.id.tv_money_count) == "$coins" }
        return activity
    }

    @Test
    fun withdrawWithEnoughBalanceLowersItAndAddsARecord() {
        val activity = openWithdraw(10000)
        tap(activity.findViewById(R.id.btn_withdraw))
        waitUntil(what = "success dialog") { latestDialog() is XImageAlertDialog }
        assertEquals("您已成功发起提现，请耐心等待", dialogText(R.id.tv_title))
        // One withdrawal takes 3000 coins, and the record below shows it as 0.3.
        assertEquals(7000, user.coins)
        waitUntil(what = "new balance") { text(activity.window.decorView, R.id.tv_money_count) == "7000" }

        tap(activity.findViewById(R.id.cstl_withdraw_history))
        val records = Robolectric.buildActivity(WithDrawRecordsActivityM::class.java,
            shadowOf(activity.application).nextStartedActivity).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recy_list)
        // Waits for both the data and a laid-out row before reading the row's views.
        waitUntil(what = "record row") { records.withDrawDataList.size == 1 && list.getChildAt(0)?.findViewById<View>(R.id.tv_status) != null }
        assertEquals("0.3", text(list.getChildAt(0), R.id.tv_money_count))
        assertEquals("提现中", text(list.getChildAt(0), R.id.tv_status))
    }

    @Test
    fun withdrawOverTheBalanceShowsNotEnough() {
        val activity = openWithdraw(2000)
        tap(activity.findViewById(R.id.btn_withdraw))
        // No wait here: 2000 coins are below the 3000 a withdrawal takes, so the refusal dialog is
        // expected straight from the tap, with the server balance untouched.
        assertTrue(latestDialog() is XImageAlertDialog)
        assertEquals("可提现金币不足，继续赚钱吧", dialogText(R.id.tv_title))
        assertEquals(2000, user.coins)
    }

    @Test
    fun withdrawPastTheDaysLimitShowsTheServersRefusal() {
        val activity = openWithdraw(100000)
        tap(activity.findViewById(R.id.btn_withdraw))
        waitUntil(what = "first withdrawal") { latestDialog() is XImageAlertDialog }
        tap(activity.findViewById(R.id.btn_withdraw))
        // The second request at this tier on the same day is refused by the server, and only the
        // first 3000 coins are taken, leaving 97000.
        waitUntil(what = "refusal") { latestDialog() is XAlertChoiceDialog }
        assertEquals("该档位今日提现次数已用完，请明天再来", dialogText(R.id.tv_message))
        assertEquals(97000, user.coins)
    }

    @Test
    fun recordsPageAndLoadMore() {
        val now = System.currentTimeMillis()
        // now - it gives the 12 records distinct times, 1 ms apart.
        repeat(12) { user.earn.withdrawals.add(Withdrawal(9, 100, now - it, "fp-1")) }
        YMmkvUtils.set("token", user.token)
        val activity = Robolectric.buildActivity(WithDrawRecordsActivityM::class.java, Intent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recy_list)
        // With pageSize 10 the first page shows 10 of the 12 rows.
        waitUntil(what = "first page") { list.adapter!!.itemCount == 10 }
        val srl = activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
        // autoLoadMore must report that it started, and the second page brings the last 2.
        assertTrue(srl.autoLoadMore())
        waitUntil(what = "second page") { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun stripGivenANewListShowsItAndItsEdits() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare activity hosts the adapter alone, so the test covers a list handed in after
        // creation and one item replaced in it.
        val adapter = RedPackageAdapter(arrayListOf())
        val rv = RecyclerView(activity).also {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        activity.setContentView(rv)
        adapter.setAllRedPackageBean((1..7).map { RedPackageBean(it, false, false) }.toMutableList())
        adapter.setRedPackageData(0, RedPackageBean(1, true))
        adapter.notifyItemChanged(0)
        waitUntil(what = "strip") { rv.childCount > 0 && !rv.isAnimating && !rv.isLayoutRequested }
        assertEquals("已领取", text(rv.getChildAt(0), R.id.tv_day_index_get_247))
    }

    @Test
    fun recordsRefreshedToNoneLeaveNoOldRow() {
        user.earn.withdrawals.add(Withdrawal(9, 100, System.currentTimeMillis(), "fp-1"))
        YMmkvUtils.set("token", user.token)
        val activity = Robolectric.buildActivity(WithDrawRecordsActivityM::class.java, Intent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recy_list)
        waitUntil(what = "record row") { list.getChildAt(0)?.findViewById<View>(R.id.tv_status) != null }
        // The only record is removed on the server, so the refresh brings an empty first page.
        user.earn.withdrawals.clear()
        activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        waitUntil(what = "records emptied") { activity.withDrawDataList.isEmpty() }
        // Two more seconds let pending list animations end before checking that no row is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, list.getChildAt(0)?.findViewById<View>(R.id.tv_status))
    }

    @Test
    fun tabsComeBackOnceWhenAndroidRecreatesTheScreen() {
        YMmkvUtils.set("token", user.token)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("index", MainActivity.TAB_WELFARE)).setup()
        // Welfare was the first tab and money the selected one, so after recreate the welfare
        // fragment must come back once, not twice, and the money one must be visible.
        main.get().selectTab(MainActivity.TAB_MONEY)
        main.recreate()
        val fragments = main.get().supportFragmentManager.fragments
        assertEquals(1, fragments.count { it is SJWFWelfareFragment })
        // single fails unless there is exactly one money fragment.
        val restored = fragments.single { it is MakeMoneyFragment } as MakeMoneyFragment
        assertTrue(restored.isVisible)
        waitUntil(what = "tasks shown") { text(restored.requireView(), R.id.btn_daily_task).isNotEmpty() }
    }
}
