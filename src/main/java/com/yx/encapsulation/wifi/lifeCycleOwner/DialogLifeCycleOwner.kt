/*
 * Supplies a standalone lifecycle that is already started once built, and stop and start move it
 * between stopped and started so bound observers follow those calls.
 */
package com.yx.encapsulation.wifi.lifeCycleOwner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class DialogLifeCycleOwner :LifecycleOwner{

    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    init {
        // The registry starts INITIALIZED, and this event moves it through CREATED up to STARTED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun stop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    fun start() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }
}
