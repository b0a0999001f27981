/*
 * Submits feedback through the view model's repository off the main thread, then publishes the
 * returned data to its feedback message.
 */
package app.feedback.viewmodel.coroutine

import com.melnorex.weather.zq.bean.BKFeedbackBean
import com.melnorex.weather.zq.bean.base.BKResultData
import com.melnorex.weather.zq.vm.BKFeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.getFeedbackBlock(model: BKFeedbackViewModel,bean: BKFeedbackBean){
    val data=withContext(Dispatchers.IO) {
        model.feedbackRepository.feedback(bean)
    }
    // Non-success results leave the feedback message unchanged.
    if(data is BKResultData.Success){
        model.feedbackMessage.value = data.data
    }
}
