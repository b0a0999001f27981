package com.melnorex.weather.zq.vm

import androidx.lifecycle.MutableLiveData

import com.melnorex.weather.zq.vm.base.BKBaseViewModel

import core.common.module.base.repository.CalendarArrayHelper

class BKWeatherViewModel  constructor(private val weatherRepository: CalendarArrayHelper) : BKBaseViewModel() {
    /**
     * Starts with no value, so reads return null until one is set.
     */
    val weatherData = MutableLiveData<Any?>();
}
