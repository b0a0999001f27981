/*
 * Koin definition that builds a BKWeatherViewModel from the scope's WeatherRepository, ignoring
 * any DefinitionParameters passed in.
 */
package app.feedback.viewmodel.factory

import app.feedback.viewmodel.repository.WeatherRepository
import com.melnorex.weather.zq.vm.BKWeatherViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WeatherViewModelFactory : Function2<Scope, DefinitionParameters, BKWeatherViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BKWeatherViewModel {

        // Each call builds a new view model, and this call fails when the scope cannot resolve a
        // WeatherRepository.
        return BKWeatherViewModel(scope.get<WeatherRepository>())


    }




}
