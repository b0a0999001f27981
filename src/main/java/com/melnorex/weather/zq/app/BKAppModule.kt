package com.melnorex.weather.zq.app

import app.feedback.viewmodel.factory.FeedbackViewModelFactory
import app.feedback.viewmodel.factory.ItLambda
import app.feedback.viewmodel.factory.MainViewModelFactory
import app.feedback.viewmodel.factory.ReceiverLambdaOne
import app.feedback.viewmodel.factory.ReceiverLambdaThree
import app.feedback.viewmodel.factory.ReceiverLambdaTwo
import app.feedback.viewmodel.factory.SplashViewModelFactory
import app.feedback.viewmodel.factory.WeatherViewModelFactory
import com.melnorex.weather.zq.repository.BKSplashRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The weather app's Koin definitions: the data source, one repository per role and the view models. */
val weatherAppModule = module {
    single { ReceiverLambdaThree(this, it) }
    single { ReceiverLambdaOne(this, it) }
    single { ItLambda(this, it) }
    single { ReceiverLambdaTwo(this, it) }
    single { BKSplashRepository(get()) }
    viewModel { MainViewModelFactory(this, it) }
    viewModel { SplashViewModelFactory(this, it) }
    viewModel { WeatherViewModelFactory(this, it) }
    viewModel(definition = FeedbackViewModelFactory)
}
