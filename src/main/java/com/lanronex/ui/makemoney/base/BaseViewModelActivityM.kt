package com.lanronex.ui.makemoney.base

import android.os.Bundle

abstract class BaseViewModelActivityM<VM : BaseViewModelM> : BaseActivityM() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * The view model and its observers are in place before initView and initData run.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
