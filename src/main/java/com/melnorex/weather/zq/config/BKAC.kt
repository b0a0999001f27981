package com.melnorex.weather.zq.config

/** App-wide settings held while the app runs: the weather source in use (0 = hf, 1 = moji). */
class BKAC private constructor() {
    private var weatherApi = 0

    fun setWeatherApi(api: Int) {
        weatherApi = api
    }

    companion object {
        private val INSTANCE = BKAC()
        fun getInstance() = INSTANCE
    }
}
