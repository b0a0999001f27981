package com.melnorex.weather.zq.ui.base

import android.os.Bundle
import com.melnorex.weather.zq.vm.base.BKBaseViewModel

/**
 * The view model is made by [initVM] and observed by [startObserve] before the layout and views are set up.
 */
abstract class BaseVMActivity<VM : BKBaseViewModel> : BaseActivity() {

    protected lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        lifecycle.addObserver(mViewModel)
        startObserve()
        super.onCreate(savedInstanceState)
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}
