/*
 * Replacement server (stand-in): the rewards endpoints that the make-money tab (com.lanronex.api.XWmApiService)
 * and the welfare tab (com.obroren.net.SJWFApiService) both call, on the same paths and the same user store:
 * sign-in, tasks, account, withdrawals, barrage, agreement config, token check and wifi sharing.
 * Success is code 200 for both families; a missing or unknown `token` header answers 501.
 */
package server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** One user's rewards state; `day` is the epoch day the daily counters belong to. */
class EarnState {
    var day = Long.MIN_VALUE
    /** Today's claims per reward type: times claimed, last claim (ms), coins given; the first-login "1" is kept for good. */
    val claims = HashMap<String, Claim>()
    /** Today's progress of the make-money tasks that need it, by reward type ("1011", "1012", "1013"). */
    val progress = HashMap<String, Int>()
    val signedDays = sortedSetOf<Long>()
    var doubledDay = Long.MIN_VALUE
    val withdrawals = ArrayList<Withdrawal>()
}

class Claim(var number: Int = 0, var time: Long = 0, var coins: Int = 0)

/** status: 0 提现中, 1 提现成功, 2 提现失败, 3 审核不通过, 4 审核通过. */
class Withdrawal(val code: Int, val fen: Int, val time: Long, val fingerprint: String?, var status: Int = 0)

object EarnRoutes {
    /** The time the daily rules use; each new server resets it to the real clock, tests may move it. */
    @Volatile
    var clock: () -> Long = { System.currentTimeMillis() }

    /** Coins per yuan: coinRMB is coins / 10000, a withdrawal takes fen * 100 coins. */
    const val COINS_PER_YUAN = 10000

    /** Sign-in coins by place in the round of seven sign-ins, as the welfare sign table shows them. */
    private val SIGN_COINS = intArrayOf(188, 228, 288, 368, 468, 588, 888)

    /** Coins per claim of each reward type. */
    private val AWARDS = mapOf(
        "1" to 2888, "daily" to 300, "1011" to 500, "1012" to 500, "1013" to 500, "1014" to 200,
        "1200" to 100, "1201" to 100, "1202" to 100, "1203" to 200,
    ) + (1204..1209).associate { "$it" to 200 }

    /** Progress each make-money task needs before it can be claimed (watch TV, unlock videos, unlock boxes). */
    private val REQUIRED = mapOf("1011" to 10, "1012" to 15, "1013" to 10)
    private const val MAX_AD_VIDEOS = 10
    private const val MAX_RED_OPENS = 10
    private const val RED_COOLDOWN_MS = 120_000L

    /** Withdraw tiers by product code (make money 1/9/2/10/4/6, welfare 8/13..17): amount in fen. */
    private val TIERS = mapOf(1 to 30, 9 to 100, 2 to 500, 10 to 1000, 4 to 5000, 6 to 10000) +
        mapOf(8 to 30, 13 to 100, 14 to 500, 15 to 1000, 16 to 5000, 17 to 10000)
    private const val PER_TIER_PER_DAY = 1
    private const val REFUSED = 5003
    private const val NOT_ALLOWED = -1

    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun register(server: ReplacementServer) {
        clock = { System.currentTimeMillis() }
        synchronized(wifis) { wifis.clear() }
        server.route("user/v1/account/getUserAccount") { it.earn { u, _ -> it.ok(account(u)) } }
        server.route("user/v1/task/getSignRewardList") { it.earn { _, s -> it.ok(signInfo(s)) } }
        server.route("user/v1/task/doSign") { it.earn { u, s -> doSign(it, u, s) } }
        server.route("user/v1/task/daily") { it.earn { _, s -> it.ok(daily(s)) } }
        server.route("user/v1/task/done") { it.earn { u, s -> done(it, u, s) } }
        server.route("user/v1/withdrawal/numberOfLimit") { it.earn { _, s -> it.ok(limits(s)) } }
        server.route("user/v1/withdrawal/doCash") { it.earn { u, s -> doCash(it, u, s) } }
        server.route("user/v1/withdrawal/list") { it.earn { _, s -> records(it, s) } }
        server.route("user/v1/step/getBarrageLibrary") { call -> barrage(call) }
        server.route("user/v1/token") { call ->
            call.user?.let { call.ok(it.token) } ?: call.fail(501, "token invalid")
        }
        server.route("gj_app/v1/protocol/config/getConfig.json") { call ->
            call.ok(listOf(
                mapOf("protocolType" to 1, "protocolUrl" to "https://agreements.example/privacy_agreement.html"),
                mapOf("protocolType" to 2, "protocolUrl" to "https://agreements.example/user_agreement.html"),
            ))
        }
        server.route("earn/v1/wifi/submit") { it.earn { u, _ -> submitWifi(it, u) } }
        server.route("earn/v1/wifi/get") { it.earn { _, _ -> getWifi(it) } }
    }

    private fun today(): LocalDate = Instant.ofEpochMilli(clock()).atZone(ZoneId.systemDefault()).toLocalDate()

    /** Runs [block] for the token's user with today's counters, or answers 501. */
    private fun Call.earn(block: (User, EarnState) -> Any?): Any? {
        val u = user ?: return fail(501, "token invalid")
        return synchronized(u) {
            val s = u.earn
            val day = today().toEpochDay()
            if (s.day != day) { s.day = day; s.claims.keys.retainAll(setOf("1")); s.progress.clear() }
            block(u, s)
        }
    }

    private fun yuan(fen: Long): String = BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString()

    private fun coinRmb(u: User): String =
        BigDecimal(u.coins).divide(BigDecimal(COINS_PER_YUAN), 2, RoundingMode.DOWN).toPlainString()

    private fun addCoins(u: User, coins: Int) {
        u.coins += coins
        u.balanceFen = u.coins / (COINS_PER_YUAN / 100)
    }

    private fun account(u: User) = mapOf("coin" to u.coins, "coinRMB" to coinRmb(u), "bindWx" to false)

    /** Today's place 1..7 in the user's round: 1 + the days signed in a row up to yesterday, modulo 7. */
    private fun roundDay(s: EarnState): Int {
        var d = s.day - 1
        while (d in s.signedDays) d--
        return 1 + ((s.day - 1 - d) % 7).toInt()
    }

    /** Days signed in the current round, today's included once signed. */
    private fun roundSigned(s: EarnState): Int = roundDay(s) - if (s.day in s.signedDays) 0 else 1

    /** day: today's place 1..7 in the round; dayCount: days signed in the round. */
    private fun signInfo(s: EarnState) = mapOf(
        "day" to roundDay(s), "signed" to (s.day in s.signedDays),
        "signDouble" to (s.doubledDay == s.day), "dayCount" to roundSigned(s),
    )

    /** x=1 signs today once; x=2 doubles today's sign-in once. dayCount is the 0-based step of the sign bar. */
    private fun doSign(call: Call, u: User, s: EarnState): Any {
        val coins = SIGN_COINS[roundDay(s) - 1]
        val double = call.param("x")?.toDoubleOrNull() == 2.0
        when {
            double && s.day !in s.signedDays -> return call.fail(NOT_ALLOWED, "今日还未签到")
            double && s.doubledDay == s.day -> return call.fail(NOT_ALLOWED, "今日签到奖励已翻倍")
            double -> s.doubledDay = s.day
            s.day in s.signedDays -> return call.fail(NOT_ALLOWED, "今日已签到")
            else -> s.signedDays.add(s.day)
        }
        addCoins(u, coins)
        return call.ok(mapOf(
            "dayCount" to roundSigned(s) - 1, "signDouble" to double,
            "signReward" to mapOf("rewardInt" to coins), "coin" to u.coins, "coinRMB" to coinRmb(u),
        ))
    }

    private fun claimed(s: EarnState, type: String) = s.claims[type]?.coins ?: 0

    /** Both tabs' task fields: the make-money counters and the welfare detailMap/configMap. */
    private fun daily(s: EarnState) = mapOf(
        "firstAward" to (s.claims["1"]?.number ?: 0),
        "adVideoNumber" to (s.claims["1014"]?.number ?: 0), "maxAdVideoNumber" to MAX_AD_VIDEOS,
        "dailyAward" to claimed(s, "daily").toLong(),
        "movieViewAward" to claimed(s, "1011").toLong(), "movieViewNumber" to (s.progress["1011"] ?: 0),
        "requireMovieViewNumber" to REQUIRED.getValue("1011"),
        "movieUnlockAward" to claimed(s, "1012"), "movieUnlockNumber" to (s.progress["1012"] ?: 0),
        "requireMovieUnlockNumber" to REQUIRED.getValue("1012"),
        "boxAllUnlockAward" to claimed(s, "1013").toLong(), "boxUnlockNumber" to (s.progress["1013"] ?: 0),
        "requireBoxUnlockNumber" to REQUIRED.getValue("1013"),
        "detailMap" to (1200..1209).associate { t ->
            val c = s.claims["$t"]
            "$t" to mapOf("number" to (c?.number ?: 0), "time" to (c?.time ?: 0L) / 1000)
        },
        "configMap" to mapOf("maxDayAdVideoCount" to MAX_AD_VIDEOS.toString()),
    )

    /** Why [type] can't be claimed now, or null when it can. */
    private fun refusal(s: EarnState, type: String, now: Long): String? {
        val c = s.claims[type] ?: Claim()
        return when (type) {
            "1200", "1201", "1202" -> when {
                c.number >= MAX_RED_OPENS -> "今日红包已领完"
                c.number > 0 && now - c.time < RED_COOLDOWN_MS -> "红包冷却中，请稍后再来"
                else -> null
            }
            "1014", "1203" -> if (c.number >= MAX_AD_VIDEOS) "今日视频奖励已领完" else null
            else -> when {
                c.number > 0 -> "今日已领取"
                (s.progress[type] ?: 0) < (REQUIRED[type] ?: 0) -> "任务未完成"
                else -> null
            }
        }
    }

    private fun done(call: Call, u: User, s: EarnState): Any {
        val type = call.param("rewardType") ?: ""
        val coins = AWARDS[type] ?: return call.fail(NOT_ALLOWED, "unknown rewardType: $type")
        val now = clock()
        refusal(s, type, now)?.let { return call.fail(NOT_ALLOWED, it) }
        s.claims.getOrPut(type) { Claim() }.apply { number++; time = now; this.coins += coins }
        addCoins(u, coins)
        return call.ok(mapOf("awardCoin" to coins, "coin" to u.coins, "coinRMB" to coinRmb(u)))
    }

    private fun usedToday(s: EarnState, code: Int) = s.withdrawals.count {
        it.code == code && Instant.ofEpochMilli(it.time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() == s.day
    }

    /** Withdrawals left today per product code; the make-money tab reads the first list, the welfare tab the second. */
    private fun limits(s: EarnState): Map<String, Any> {
        val left = TIERS.keys.map { mapOf("code" to it, "count" to PER_TIER_PER_DAY - usedToday(s, it)) }
        return mapOf("withdrawalProductNumbers" to left, "withdrawTimesList" to left)
    }

    private fun record(w: Withdrawal) = mapOf(
        "amount" to yuan(w.fen.toLong()), "applyTime" to TIME.format(Instant.ofEpochMilli(w.time).atZone(ZoneId.systemDefault())),
        "status" to w.status, "productCode" to w.code,
    )

    private fun doCash(call: Call, u: User, s: EarnState): Any {
        val code = call.param("productCode")?.toDoubleOrNull()?.toInt()
        val fen = TIERS[code] ?: return call.fail(REFUSED, "提现档位不存在")
        if (usedToday(s, code!!) >= PER_TIER_PER_DAY) return call.fail(REFUSED, "该档位今日提现次数已用完，请明天再来")
        val coins = fen * (COINS_PER_YUAN / 100)
        if (u.coins < coins) return call.fail(REFUSED, "可提现金额不足")
        addCoins(u, -coins)
        val w = Withdrawal(code, fen, clock(), call.param("fingerprint"))
        s.withdrawals.add(w)
        return call.ok(record(w))
    }

    /** Newest first, pageNum from 1, pageSize 10 unless given. */
    private fun records(call: Call, s: EarnState): Any {
        val size = call.param("pageSize")?.toDoubleOrNull()?.toInt()?.takeIf { it > 0 } ?: 10
        val page = call.param("pageNum")?.toDoubleOrNull()?.toInt()?.coerceAtLeast(1) ?: 1
        return call.ok(s.withdrawals.asReversed().drop((page - 1) * size).take(size).map(::record))
    }

    /** The latest withdrawals of all users, `count` of them (10 unless given). */
    private fun barrage(call: Call): Any {
        val type = call.param("barrageType")?.toDoubleOrNull()?.toInt() ?: 8
        val count = call.param("count")?.toDoubleOrNull()?.toInt() ?: 10
        val rows = call.users.all().flatMap { u -> synchronized(u) { u.earn.withdrawals.map { u to it } } }
            .sortedByDescending { it.second.time }.take(count).map { (u, w) ->
                mapOf(
                    "nick" to "用户${u.id}", "barrageType" to type, "barrageValue" to yuan(w.fen.toLong()),
                    "barrageTime" to TIME.format(Instant.ofEpochMilli(w.time).atZone(ZoneId.systemDefault())),
                    "barrageValueType" to w.status, "user" to true,
                )
            }
        return call.ok(mapOf("dataList" to rows))
    }

    /** Shared wifi entries, kept in the order they were submitted. */
    private val wifis = ArrayList<JsonObject>()

    private fun submitWifi(call: Call, u: User): Any {
        val body = call.json ?: return call.fail(400, "wifi info missing")
        synchronized(wifis) { wifis.add(body.deepCopy().apply { addProperty("userId", u.id) }) }
        return call.ok("success")
    }

    /** The latest shared entry whose fields include every field of the request. */
    private fun getWifi(call: Call): Any {
        val query = call.json ?: JsonObject()
        val hit = synchronized(wifis) { wifis.lastOrNull { w -> query.entrySet().all { (k, v) -> w.get(k) == v } } }
        return hit?.let { call.ok(it) } ?: call.fail(404, "no such wifi")
    }
}
