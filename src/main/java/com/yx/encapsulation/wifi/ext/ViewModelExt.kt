/*
 * applicationViewModels gives an activity or fragment a lazy view model held in one ViewModelStore
 * per Application rather than per screen, so all callers asking for one class get one instance
 * until the Application object changes.
 */
package com.yx.encapsulation.wifi.ext

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** One view-model store per application, so the welfare tab and its activities share one view model. */
object SJWFAppViewModelStore {
    private var app: Application? = null
    private var store = ViewModelStore()

    fun of(application: Application): ViewModelStore {
        // Compared by identity: a new Application, such as each Robolectric test's, gets an empty
        // store.
        if (app !== application) {
            app = application
            store = ViewModelStore()
        }
        return store
    }
}

/**
 * Resolved on first read, when ViewModelProvider returns the stored VM or has the factory make it.
 */
inline fun <reified VM : ViewModel> ComponentActivity.applicationViewModels(noinline factoryProducer: () -> ViewModelProvider.Factory): Lazy<VM> =
    lazy { ViewModelProvider(SJWFAppViewModelStore.of(application), factoryProducer()).get(VM::class.java) }

inline fun <reified VM : ViewModel> Fragment.applicationViewModels(noinline factoryProducer: () -> ViewModelProvider.Factory): Lazy<VM> =
    lazy { ViewModelProvider(SJWFAppViewModelStore.of(requireActivity().application), factoryProducer()).get(VM::class.java) }
