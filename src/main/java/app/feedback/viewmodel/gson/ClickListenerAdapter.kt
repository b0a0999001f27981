/*
 * Adapts a lambda taking a specific view type into a click listener.
 */
package app.feedback.viewmodel.gson

import android.view.View

class ClickListenerAdapter<T : View>(val function:(T)->Unit):View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view:View?) =function(view as T)
}
