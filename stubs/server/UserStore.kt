/*
 * Replacement server (stand-in): the user store shared by every API family of the replacement server.
 */
package server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class User(val id: Int, val deviceId: String, val token: String) {
    /** Coins (gold) and cash balance in fen, shared by the make-money and welfare tabs. */
    var coins: Int = 0
    var balanceFen: Int = 0

    /** Sign-in, task and withdrawal state of the rewards tabs (EarnRoutes). */
    val earn = EarnState()
}

class UserStore {
    private val ids = AtomicInteger(1000)
    private val byDevice = ConcurrentHashMap<String, User>()
    private val byToken = ConcurrentHashMap<String, User>()

    /** One user per device id; logging in again gives the same user and token. */
    fun login(deviceId: String): User = byDevice.getOrPut(deviceId) {
        User(ids.incrementAndGet(), deviceId, UUID.randomUUID().toString().replace("-", "")).also { byToken[it.token] = it }
    }

    fun byToken(token: String?): User? = token?.let { byToken[it] }

    fun all(): Collection<User> = byDevice.values
}
