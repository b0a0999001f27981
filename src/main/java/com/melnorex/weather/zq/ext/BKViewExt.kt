package com.melnorex.weather.zq.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Click listener handing on the clicked view with its own type. */
fun <T : View> T.click(callback: (T) -> Unit) = setOnClickListener { callback(this) }

/** Shows [view] when [isShow], else hides it (GONE). */
fun setControlShow(isShow: Boolean, view: View) {
    view.visibility = if (isShow) View.VISIBLE else View.GONE
}

/** The view models kept for the whole application. */
object BKAppViewModelStoreOwner : ViewModelStoreOwner {
    private val store = ViewModelStore()
    override fun getViewModelStore(): ViewModelStore = store
}

/** A view model shared by the whole application (one instance per class). */
inline fun <reified VM : ViewModel> Fragment.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(VM::class, { BKAppViewModelStoreOwner.viewModelStore },
    factoryProducer ?: { ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application) })
