/*
 * Registers the Koin graph: one shared remote data source, the repositories built on it, and the
 * view models.
 */
package com.melnorex.weather.zq.app

import app.feedback.viewmodel.factory.DataRepositoryFactory
import app.feedback.viewmodel.factory.FeedbackViewModelFactory
import app.feedback.viewmodel.factory.MainRepositoryFactory
import app.feedback.viewmodel.factory.MainViewModelFactory
import app.feedback.viewmodel.factory.RemoteDataSourceFactory
import app.feedback.viewmodel.factory.RemoteRepositoryFactory
import app.feedback.viewmodel.factory.SplashViewModelFactory
import app.feedback.viewmodel.factory.WeatherViewModelFactory
import com.melnorex.weather.zq.repository.BKSplashRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The weather app's Koin definitions: the data source, one repository per role and the view models. */
val weatherAppModule = module {
    // RemoteDataSourceFactory makes a new object on each call, but single keeps the first one, so
    // every repository shares it.
    single { RemoteDataSourceFactory(this, it) }
    // This definition and the two after it pull that shared data source from the scope and ignore
    // the parameters it.
    single { MainRepositoryFactory(this, it) }
    single { DataRepositoryFactory(this, it) }
    single { RemoteRepositoryFactory(this, it) }
    // Koin resolves the constructor argument by type from the definitions above.
    single { BKSplashRepository(get()) }
    // viewModel definitions build one instance per view-model owner, not one per app.
    viewModel { MainViewModelFactory(this, it) }
    viewModel { SplashViewModelFactory(this, it) }
    viewModel { WeatherViewModelFactory(this, it) }
    // The factory object is passed directly as the definition instead of being wrapped in a
    // lambda.
    viewModel(definition = FeedbackViewModelFactory)
}
