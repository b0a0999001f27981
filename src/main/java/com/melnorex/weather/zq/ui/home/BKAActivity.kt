/*
 * Shows bk_activity_bk as a screen that closes itself five seconds after creation or on the first
 * tap on its root view, whichever comes first. One main-looper Handler holds the delayed finish,
 * and both the tap and onDestroy clear it so it cannot run after the activity is gone.
 */
package com.melnorex.weather.zq.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.melnorex.weather.zq.R
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SizeUtils

class BKAActivity : BKBAActivity() {

    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_activity_bk)
        // Only for this exact model string are the two views lifted with bottom margins, and the
        // casts need both views to be direct children of a FrameLayout.
        if (DeviceUtils.getModel() == "DUA-AL00") {
            val layoutParams = findViewById<ImageView>(R.id.iv_click).layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(392f)
            findViewById<ImageView>(R.id.iv_click).layoutParams = layoutParams

            val animationLayoutParams = findViewById<LottieAnimationView>(R.id.lav_click).layoutParams as FrameLayout.LayoutParams
            animationLayoutParams.bottomMargin = SizeUtils.dp2px(140f)
            findViewById<LottieAnimationView>(R.id.lav_click).layoutParams = animationLayoutParams
        }
        mHandler.postDelayed({ finish() }, 5000)
        findViewById<FrameLayout>(R.id.root).setOnClickListener {
            mHandler.removeCallbacksAndMessages(null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)

    }
}
