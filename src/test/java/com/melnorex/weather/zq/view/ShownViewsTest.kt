/*
 * Shows dialogs and views by hand under Robolectric, outside any screen flow: the permission
 * warning, the guide overlay, the round layout and the city manager's title-bar words. The field
 * builds one plain Activity per test, since JUnit creates a fresh test instance for each method,
 * and that activity hosts the dialog and guide tests. Guide tests fire a global-layout pass on the
 * decor view themselves and then look for the single BKGuideView among its children. The last test
 * instead builds the real city manager screen and taps by coordinates.
 */
package com.melnorex.weather.zq.view

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.dialog.BKPermissionWarningDialog
import com.melnorex.weather.zq.ui.adress.BKCityManagerActivity
import com.melnorex.weather.zq.ui.guide.BKGuideView
import com.melnorex.weather.zq.ui.guide.BKGuideViewHelper
import com.melnorex.weather.zq.view.roundview.BKRoundConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dialogs and views nothing shows yet: they work when shown. */
@RunWith(RobolectricTestRunner::class)
class ShownViewsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun permissionWarningOpensThisAppsSettings() {
        val dialog = BKPermissionWarningDialog(activity)
        dialog.show()
        // One tap starts the app-details settings screen for this package and also dismisses the
        // dialog.
        dialog.findViewById<View>(R.id.bk_dialog_permission_warn_btn).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun guideStepsThroughItsViewsThenDismisses() {
        val root = FrameLayout(activity)
        val views = List(3) { View(activity).also { root.addView(it, 100, 100) } }
        activity.setContentView(root)
        var dismissed = false
        // Views are registered as steps 0, 1 and 2, and dismiss receives the callback that runs
        // when the guide ends.
        val helper = BKGuideViewHelper(activity).addView(views[0], 0).addView(views[1], 1).addView(views[2], 2)
            .listenter().dismiss { dismissed = true }
        helper.show()
        val decor = activity.window.decorView as ViewGroup
        // Runs the global-layout listeners by hand, as a real layout pass would, before the test
        // looks for the overlay.
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        val guide = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BKGuideView>().single()
        // A bitmap-backed canvas lets draw() run the overlay's drawing for each step before the
        // tap moves on.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888))
        // Three draws and taps walk steps 0, 1 and 2. The tap on the last step ends the guide,
        // runs the dismiss callback and takes the overlay off the decor view.
        repeat(3) {
            guide.draw(canvas)
            guide.performClick()
        }
        assertTrue(dismissed)
        assertNull(guide.parent)
    }

    @Test
    fun guideTapWithTheNextStepsViewNotRegisteredDismisses() {
        val root = FrameLayout(activity)
        val first = View(activity).also { root.addView(it, 100, 100) }
        activity.setContentView(root)
        var dismissed = false
        // Only step 0 is registered, so the first tap finds no view for step 1 and must end the
        // guide in the same way.
        BKGuideViewHelper(activity).addView(first, 0).listenter().dismiss { dismissed = true }.show()
        val decor = activity.window.decorView as ViewGroup
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        val guide = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BKGuideView>().single()
        guide.performClick()
        assertTrue(dismissed)
        assertNull(guide.parent)
    }

    @Test
    fun roundLayoutTakesRadiusCircleAndSquareFromItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.bk_rv_radius, "8px").addAttribute(R.attr.bk_rv_isCircle, "true")
            .addAttribute(R.attr.bk_rv_forceSquare, "true").addAttribute(R.attr.bk_rv_backgroundColor, "#ff2f80ed").build()
        val layout = BKRoundConstraintLayout(activity, attrs)
        assertTrue(layout.delegate.isCircle)
        assertTrue(layout.delegate.forceSquare)
        // A circle in a 60×40 layout takes half the shorter side, 40 / 2 = 20, as its corner
        // radius in place of the 8px one.
        layout.layout(0, 0, 60, 40)
        assertEquals(20f, (layout.background as GradientDrawable).cornerRadius)
        layout.delegate.isCircle = false
        // With isCircle off, the stored 8px radius applies again.
        layout.layout(0, 0, 60, 50)
        assertEquals(8f, (layout.background as GradientDrawable).cornerRadius)
        // forceSquare makes the height follow the width, so an exact 60×50 measure comes out 60
        // tall.
        layout.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        assertEquals(60, layout.measuredHeight)
    }

    @Test
    fun aTapOnAButtonsWordReachesTheButtonAndTheWordGoesWithIt() {
        val manager = Robolectric.buildActivity(BKCityManagerActivity::class.java).setup().get()
        val decor = manager.window.decorView
        // Each word must match exactly one view, or single() fails the test.
        fun word(text: String) = ArrayList<View>().also { decor.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
        fun tap(text: String) {
            shadowOf(Looper.getMainLooper()).idle()
            // The tap hits the word's centre in window coordinates and goes through the decor
            // view's own touch dispatch. It therefore reaches whichever view really handles that
            // point, not simply the word.
            val at = IntArray(2).also { word(text).getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + word(text).width / 2f, at[1] + word(text).height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap("编辑")
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.iv_city_edit_ok).visibility)
        // The tapped word now has zero width, so it leaves along with its button.
        assertEquals(0, word("编辑").width)
        tap("完成")
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.iv_city_edit).visibility)
        assertEquals(0, word("完成").width)
        tap("返回")
        assertTrue(manager.isFinishing)
    }
}
