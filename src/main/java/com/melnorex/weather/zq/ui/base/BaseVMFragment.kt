package com.melnorex.weather.zq.ui.base

import android.os.Bundle
import android.view.View
import com.melnorex.weather.zq.vm.base.BKBaseViewModel

/**
 * The view model is made by [initVM] and observed by [startObserve] before [initView] and [initData] run.
 */
abstract class BaseVMFragment<VM : BKBaseViewModel> : BaseFragment() {

    protected lateinit var mViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        lifecycle.addObserver(mViewModel)
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}
