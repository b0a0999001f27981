/*
 * Holds a feedback bean and a data source, and invoking it suspends on the data source's feedback
 * call.
 */
package com.melnorex.weather.zq.repository.datasource

import com.melnorex.weather.zq.bean.BKFeedbackBean

class FeedbackSuspend(
	private val dataSource: BKRemoteDataSource,
	private val params: BKFeedbackBean
) {
	suspend operator fun invoke()=dataSource.feedback(params)
}
