/*
 * Runs an endless breathing pulse on a view by playing X and Y scale animators together in one set
 * that shares the given duration and the breath interpolator.
 */
package com.yx.encapsulation.wifi.ext

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.yx.encapsulation.wifi.interpolator.BreathInterpolator

/**
 *    desc   : 动画相关
 */

/**
 * 呼吸动画
 */
fun startScaleBreathAnimator(view: View, time: Long) {
    // Scale swings between 90% and full size on both axes.
    val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f)
    val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f)
    //无限循环动画
    scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
    scaleYAnimator.repeatCount = ObjectAnimator.INFINITE

    // 初始化AnimatorSet
    val scaleAnimatorSet = AnimatorSet()
    scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator)
    scaleAnimatorSet.duration = time
    scaleAnimatorSet.interpolator = BreathInterpolator()
    scaleAnimatorSet.start()
}
