/*
 * Koin definition that builds a BKSplashViewModel from the scope's SplashRepository, ignoring any
 * DefinitionParameters passed in.
 */
package app.feedback.viewmodel.factory

import app.feedback.viewmodel.repository.SplashRepository
import com.melnorex.weather.zq.vm.BKSplashViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashViewModelFactory : Function2<Scope, DefinitionParameters, BKSplashViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BKSplashViewModel {

        // Each call builds a new instance, and this call fails if SplashRepository is missing from
        // the scope.
        return BKSplashViewModel(scope.get<SplashRepository>())

    }

}
