/*
 * Fetches weather info through the view model's repository on the IO dispatcher, then writes
 * either the data or an exception into the single weatherData holder, so observers must check the
 * value's type.
 */
package app.feedback.viewmodel.coroutine

import com.melnorex.weather.zq.bean.base.BKResultData
import com.melnorex.weather.zq.vm.BKWeatherViewModel
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetWeatherInfoBlock(
    private val weatherViewModel: BKWeatherViewModel,
    private val headers: Map<String, Any>,
    private val map: Map<String, Any>
) {

    suspend fun CoroutineScope.invoke() {
        // Only the repository call runs on IO; the weatherData assignments run after withContext
        // returns, back on the caller's context.
        val data = withContext(Dispatchers.IO) {
            weatherViewModel.weatherRepositoryInstance
                .getWeatherInfo(headers, map)
        }

        when (data) {
            is BKResultData.Success -> {
                data.data?.let {
                    weatherViewModel.weatherData.value = it
                } ?: run {
                    // A success carrying null data is reported as an IOException.
                    weatherViewModel.weatherData.value = IOException("Failed to get data")
                }
            }

            is BKResultData.Error -> {
                weatherViewModel.weatherData.value = data.exception
            }

            else -> {}
        }
    }
}
