/*
 * Because these steps run in onViewCreated, they run again each time the fragment's view is
 * recreated, so initVM, startObserve, initView and initData must cope with being called more than
 * once per fragment.
 */
package com.yx.encapsulation.wifi.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** Inflates setLayoutResId(), then runs initVM, startObserve, initView and initData in that order. */
abstract class SJWFBaseVMFragment<VM : ViewModel> : Fragment() {
    protected lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun setLayoutResId(): Int
    abstract fun startObserve()
    abstract fun initView()
    abstract fun initData()

    /**
     * attachToRoot is false because the fragment manager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = initVM()
        startObserve()
        initView()
        initData()
    }
}
