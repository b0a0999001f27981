/*
 * Turns animation progress into one pulse: the output rises from 0 to 1 over the first third of
 * the input, then falls back to 0 over the remaining two thirds, so it ends where it began.
 */
package com.yx.encapsulation.wifi.interpolator

import android.animation.TimeInterpolator
import kotlin.math.pow
import kotlin.math.sin

class BreathInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        var output = 0.0f

        // 周期为6：一周期会进行两次呼吸效果
        val period = 6f

        // 进入第一次呼吸周期
        if (input * period >= 0.0f && input * period < (1 - (1 - 0.33333334f)) * period) {
            val offset = 0.5
            val amplitude = 0.5
            // With 3.1416 taken as pi, this is sin(pi/2 * (6x - 1)), for example x=0 gives 0,
            // x=1/6 gives 0.5 and x=1/3 gives 1.
            output =
                (offset + amplitude * sin((3.1416f / (period * 0.33333334f) * (input * period - (period * 0.33333334f) / 2 - 0.0f)).toDouble()))
                    .toFloat()
        }

        // 进入第二次呼吸周期
        if (input * period >= (1 - (1 - 0.33333334f)) * period && input * period < 6) {
            val offset = 0.5
            val amplitude = 0.5
            val exponent = 2.0
            // This is the square of 0.5+0.5*sin(pi/4 * (6x - 8)), for example 6x=2 gives 1, 6x=4
            // gives 0.25, and input 1 misses both ranges and returns 0.
            output = (offset + amplitude * sin((3.1416f / ((1 - 0.33333334f) * period) * (input * period
                    - (3 - 0.33333334f) * period / 2 - 0.0f)).toDouble())).pow(exponent).toFloat()
        }
        return output
    }
}
