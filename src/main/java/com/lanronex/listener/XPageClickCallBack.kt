/*
 * Declares six click callbacks with empty default bodies, so an implementer overrides only the
 * ones it reacts to.
 */
package com.lanronex.listener

interface XPageClickCallBack {
    fun onSignClick() {

    }
    fun onTaskOneClick() {

    }
    fun onTaskTwoClick() {

    }
    fun onTaskThreeClickToFinish() {

    }
    fun onTaskFourClickToFinish() {

    }
    fun onTaskFiveClickToFinish() {

    }
}
