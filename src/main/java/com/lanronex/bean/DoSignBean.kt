/*
 * Holds a day count and a nested reward amount, both defaulting to 0.
 */
package com.lanronex.bean

data class DoSignBean(
    var dayCount: Int = 0,
    var signReward: SignReward = SignReward()
) {
    data class SignReward(var rewardInt: Int = 0)
}
