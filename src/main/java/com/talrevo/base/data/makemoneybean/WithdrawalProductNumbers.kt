/*
 * Holds a nullable list of withdraw times whose elements are untyped (Any).
 */
package com.talrevo.base.data.makemoneybean

data class WithdrawalProductNumbers(var withdrawTimesList: List<Any>? = null)
