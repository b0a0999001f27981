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
    single(definition = ReceiverLambdaThree)
    single(definition = ReceiverLambdaOne)
    single(definition = ItLambda)
    single(definition = ReceiverLambdaTwo)
    single { BKSplashRepository(get()) }
    viewModel(definition = MainViewModelFactory)
    viewModel(definition = SplashViewModelFactory)
    viewModel(definition = WeatherViewModelFactory)
    viewModel(definition = FeedbackViewModelFactory)
}
