/*
 * Runs the app inside one Robolectric test: the replacement server starts and its address is
 * published before the launcher activity is built, then a loop steps the main looper, opens each
 * activity the app starts, shoots each new dialog and destroys activities that finish. open and
 * shot share the controller list and the shot counter, and the loop ends when time runs out or
 * every activity is destroyed.
 */
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app as Android does, under Robolectric: the Application, then the manifest's
 * launcher activity, with the main looper running so that the app goes on by itself, and the replacement server on
 * this machine. Prints each screen it reaches and saves a PNG of it in `screens/`.
 * Settings: -Dstart.seconds=N (how long to run, default 10), -Dstart.agree=true (tap "agree" on the agreement dialog).
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File(System.getProperty("start.screens", "screens")).apply { mkdirs() }
    /**
     * Numbers the PNGs in the order reached, for example 01 for the launcher's first screen.
     */
    private var shots = 0

    @Test
    fun start() {
        val server = ReplacementServer().start()
        System.setProperty(ReplacementServer.HOST_SETTING, server.url)
        println("replacement server at ${server.url}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controllers = mutableListOf<ActivityController<out Activity>>()
        // Each started activity is built from its own intent and taken through setup; the intent
        // must name an explicit component or the !! throws.
        fun open(intent: android.content.Intent) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            controllers += Robolectric.buildActivity(cls, intent).setup()
            shot(controllers.last().get())
        }
        open(launch)
        var dialog: Dialog? = null
        // start.seconds is wall-clock time: 30 gives end = now + 30000 ms.
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("start.seconds") ?: "10").toInt()
        while (System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper 100 ms but sleeps only 20 ms, so app
            // timers can run up to five times faster than the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val latest = ShadowDialog.getLatestDialog()
            // The identity check shoots each dialog once, and isShowing skips one already
            // dismissed.
            if (latest != null && latest !== dialog && latest.isShowing) {
                dialog = latest
                shot(controllers.last().get(), latest)
                val agree = latest.findViewById<View>(com.jljz_wifi.R.id.tv_agree)
                if (System.getProperty("start.agree") == "true" && agree != null) {
                    println("tap: agree")
                    agree.performClick()
                }
            }
            // nextStartedActivity removes the intent it returns, so each started activity is
            // opened once, at most one per pass.
            shadowOf(app).nextStartedActivity?.let { open(it) }
            // Robolectric does not finish an activity's lifecycle by itself, so finishing ones are
            // driven to destroyed here; destroyed controllers stay in the list.
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
                println("finished: ${it.get().javaClass.simpleName}")
                it.pause().stop().destroy()
            }
            if (controllers.all { it.get().isDestroyed }) break
        }
        controllers.lastOrNull { !it.get().isDestroyed }?.let { shot(it.get()) }
        server.stop()
    }

    private fun shot(activity: Activity, dialog: Dialog? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.javaClass.simpleName + (dialog?.let { " + " + it.javaClass.simpleName } ?: "")
        // For a third shot of MainActivity with a dialog D, the file is 03-MainActivity+D.png.
        val file = File(out, "%02d-%s.png".format(++shots, name.replace(" + ", "+")))
        val view = (dialog?.window ?: activity.window).decorView
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The dialog's window is drawn over a black fill with 0x99 alpha, so its transparent
            // parts come out dimmed; a window with no size yet gets no file, only the printed
            // name.
            if (dialog != null) Canvas(bitmap).drawColor(0x99000000.toInt())
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screen: $name -> $file")
    }
}
