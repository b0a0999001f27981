/*
 * Sends a feedback bean through getFeedbackBlock, launched in this view model's scope. The view
 * model exposes its repository and a feedbackMessage LiveData.
 */
package com.melnorex.weather.zq.vm

import androidx.lifecycle.MutableLiveData

import com.melnorex.weather.zq.vm.base.BKBaseViewModel
import com.melnorex.weather.zq.bean.BKFeedbackBean
import app.feedback.viewmodel.coroutine.getFeedbackBlock

import core.common.module.base.repository.FeedbackRepository

class BKFeedbackViewModel  constructor(val feedbackRepository: FeedbackRepository) : BKBaseViewModel() {
    val feedbackMessage = MutableLiveData<String>()

    /**
     * Returns the launched Job.
     */
    fun feedback(bean: BKFeedbackBean) = launchUI { getFeedbackBlock(this@BKFeedbackViewModel, bean) }
}
