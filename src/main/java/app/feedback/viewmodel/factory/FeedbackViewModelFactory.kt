/*
 * Koin definition building the feedback view model, with its constructor argument resolved from
 * the current scope.
 */
package app.feedback.viewmodel.factory

import com.melnorex.weather.zq.vm.BKFeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FeedbackViewModelFactory: Scope.(DefinitionParameters) -> BKFeedbackViewModel = {
    BKFeedbackViewModel(get())
}
