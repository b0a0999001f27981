/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.lanronex.bean

class WithdrawFinishEvent
