/*
 * Sign result: whether doubling applies, plus the reward as an integer.
 */
package com.talrevo.base.data.makemoneybean

data class DoSignBean(var signDouble: Boolean = false, var signReward: SignReward = SignReward())

data class SignReward(var rewardInt: Int = 0)
