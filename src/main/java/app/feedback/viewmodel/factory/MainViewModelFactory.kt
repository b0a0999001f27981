/*
 * Koin definition that builds a BKMainViewModel from the MainRepository that the resolving scope
 * supplies, ignoring any DefinitionParameters.
 */
package app.feedback.viewmodel.factory

import app.feedback.viewmodel.repository.MainRepository
import com.melnorex.weather.zq.vm.BKMainViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainViewModelFactory : Function2<Scope, DefinitionParameters, BKMainViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BKMainViewModel {

        // A new view model is made on every call, and resolution fails if no MainRepository is
        // defined.
        return BKMainViewModel(scope.get<MainRepository>())

    }






}
