package com.melnorex.weather.zq.vm

import androidx.lifecycle.MutableLiveData

import com.melnorex.weather.zq.vm.base.BKBaseViewModel

import core.common.module.base.repository.FeedbackRepository

class BKFeedbackViewModel  constructor(val feedbackRepository: FeedbackRepository) : BKBaseViewModel() {
    /**
     * Starts with no value, so observers are not called until one is set.
     */
    val feedbackMessage = MutableLiveData<String>()
}
