/*
 * Wires Koin dependency injection: one shared remote data source feeds two singleton repositories,
 * and each view model gets its repository resolved by type through get().
 */
package com.lanronex.app

import androidx.lifecycle.SavedStateHandle
import com.lanronex.repository.XHGMakeMoneyRepository
import com.lanronex.repository.XWithDrawRepository
import com.lanronex.repository.datasource.XWmRemoteDataSource
import com.lanronex.vm.MainViewModelM
import com.lanronex.vm.MakeMoneyViewModelM
import com.lanronex.vm.WithDrawListViewModelM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { MakeMoneyViewModelM(mRepository = get()) }
    viewModel { WithDrawListViewModelM(mRepository = get()) }
    // A new empty SavedStateHandle is built for each view model, so it starts without any restored
    // state.
    viewModel { MainViewModelM(get(), SavedStateHandle()) }
}

val repositoryModule =
    module {
        single { XWmRemoteDataSource() }
        single { XHGMakeMoneyRepository(get()) }
        single { XWithDrawRepository(get()) }
    }

val makeMoneyAppModule = listOf(
    viewModelModule, repositoryModule
)
