package com.talrevo.base.vmbase

/** The base SDK's view model base: the weather app's, under this name. */
typealias BaseViewModel = com.melnorex.weather.zq.vm.base.BKBaseViewModel
