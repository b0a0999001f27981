package testsupport

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer
import java.time.Duration

/** Starts the replacement server on this machine for one test and points the app's API host setting at it. */
class ServerRule : ExternalResource() {
    lateinit var server: ReplacementServer

    override fun before() {
        server = ReplacementServer().start()
        System.setProperty(ReplacementServer.HOST_SETTING, server.url)
    }

    override fun after() {
        server.stop()
        System.clearProperty(ReplacementServer.HOST_SETTING)
        com.lanronex.api.hostUrl = "" // the make-money tab keeps the host it was given; the next test's server is elsewhere
    }
}

/** Runs the main looper (and lets the network threads work) until [done] holds, or fails after [seconds]. */
fun waitUntil(seconds: Long = 10, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
