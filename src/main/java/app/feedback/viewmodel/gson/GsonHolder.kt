/*
 * Shares one Gson instance, created lazily on first use.
 */
package app.feedback.viewmodel.gson

import com.google.gson.Gson

object GsonHolder {
    val gson:Gson by lazy { Gson() }
}
