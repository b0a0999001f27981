/*
 * Subclasses must not touch mViewModel before initActivity runs, since the lateinit field throws
 * until initVM's result is stored; observers are registered before the parent's initActivity takes
 * over.
 */
package com.yx.encapsulation.wifi.activity.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.yx.encapsulation.wifi.base.SJWFBaseActivity

/** Sets mViewModel and starts observing before initView and initData run. */
abstract class SJWFBaseVMActivity<VM : ViewModel> : SJWFBaseActivity() {
    protected lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
