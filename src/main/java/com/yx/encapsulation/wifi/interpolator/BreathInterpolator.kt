package com.yx.encapsulation.wifi.interpolator

import android.animation.TimeInterpolator
import kotlin.math.pow
import kotlin.math.sin

class BreathInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        // Stays 0 outside [0, 1), including input 1 exactly, where the falling curve ends at 0
        // anyway.
        var output = 0.0f

        // 周期为6：一周期会进行两次呼吸效果
        val testWeek = 6f

        // 进入第一次呼吸周期
        if (input * testWeek >= 0.0f && input * testWeek < (1 - (1 - 0.33333334f)) * testWeek) {
            val ratio0 = 0.5
            val ratio1 = 0.5
            // Rises from 0 at input 0 to 1 at input 1/3.
            output =
                (ratio0 + ratio1 * sin((3.1416f / (testWeek * 0.33333334f) * (input * testWeek - (testWeek * 0.33333334f) / 2 - 0.0f)).toDouble()))
                    .toFloat()
        }

        // 进入第二次呼吸周期
        if (input * testWeek >= (1 - (1 - 0.33333334f)) * testWeek && input * testWeek < 6) {
            val ratio0 = 0.5
            val ratio1 = 0.5
            val ratio2 = 2.0
            // Falls from 1 at input 1/3 to 0 at input 1; at 2/3 it gives 0.5² = 0.25.
            output = (ratio0 + ratio1 * sin((3.1416f / ((1 - 0.33333334f) * testWeek) * (input * testWeek
                    - (3 - 0.33333334f) * testWeek / 2 - 0.0f)).toDouble())).pow(ratio2).toFloat()
        }
        return output
    }
}
