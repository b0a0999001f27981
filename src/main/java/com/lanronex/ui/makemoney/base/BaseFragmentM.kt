package com.lanronex.ui.makemoney.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ktx.statusBarHeight

abstract class BaseFragmentM : Fragment() {
    private var isFirstVisible = true

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * Called once, the first time the fragment resumes, after initView and initData.
     */
    open fun onFragmentFirstVisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * Pushes view below the status bar; its parent must give margin layout params.
     */
    fun setTitleCardMarginTop(view: View) {
        com.lanronex.ext.setTitleCardMarginTop(statusBarHeight, view)
    }
}
