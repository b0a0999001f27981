package com.melnorex.weather.zq.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yx.encapsulation.wifi.ext.applicationViewModels as appWideViewModels

/** Click listener handing on the clicked view with its own type. */
fun <T : View> T.click(callback: (T) -> Unit) = setOnClickListener { callback(this) }

/** Shows [view] when [isShow], else hides it (GONE). */
fun setControlShow(isShow: Boolean, view: View) {
    view.visibility = if (isShow) View.VISIBLE else View.GONE
}

/** A view model shared by the whole application (one instance per class), in the welfare module's app-wide store. */
inline fun <reified VM : ViewModel> Fragment.applicationViewModels(
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = appWideViewModels(factoryProducer)
