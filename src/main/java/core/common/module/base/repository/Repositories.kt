/*
 * FeedbackRepository passes the feedback bean to the remote data source's feedback call and
 * returns its result; the call suspends, so it runs only inside a coroutine.
 */
package core.common.module.base.repository

import com.melnorex.weather.zq.bean.BKFeedbackBean
import com.melnorex.weather.zq.repository.Repository
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource

/** Sends the user's feedback. */
class FeedbackRepository(dataSource: BKRemoteDataSource) : Repository(dataSource) {
    suspend fun feedback(bean: BKFeedbackBean) = dataSource.feedback(bean)
}
