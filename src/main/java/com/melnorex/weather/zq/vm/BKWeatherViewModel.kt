/*
 * Runs GetWeatherInfoBlock with this view model, the request headers and the params inside
 * viewModelScope. It keeps the results in a private-write LiveData and two 15-day lists.
 */
package com.melnorex.weather.zq.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.feedback.viewmodel.coroutine.GetWeatherInfoBlock
import com.melnorex.weather.zq.bean.BKWeather15DayBean
import com.melnorex.weather.zq.vm.base.BKBaseViewModel

import com.melnorex.weather.zq.repository.WeatherRepository
import org.koin.core.context.GlobalContext

/**
 * By default the repository is resolved from Koin's global container, which throws if Koin is not
 * started or has no WeatherRepository definition.
 */
class BKWeatherViewModel  constructor(private val weatherRepository: WeatherRepository = GlobalContext.get().get()) : BKBaseViewModel() {
    val weatherData = MutableLiveData<Any?>();
    /**
     * The getter returns the same object as weatherData, typed so that callers cannot set values.
     */
    val weather: LiveData<Any?> get() = weatherData
    val weatherRepositoryInstance get() = weatherRepository
    val lessWeatherData = mutableListOf<BKWeather15DayBean>()
    val moreWeatherData = mutableListOf<BKWeather15DayBean>()

    fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>) =
        launchUI { GetWeatherInfoBlock(this@BKWeatherViewModel, headers, params).run { invoke() } }
}
