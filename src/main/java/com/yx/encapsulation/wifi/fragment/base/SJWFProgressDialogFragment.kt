/*
 * Shows a modal loading dialog whose message is a string resource chosen at show time. show stores
 * the message and cancel flag, then commits the fragment synchronously, so onViewCreated reads the
 * stored id during that same call.
 */
package com.yx.encapsulation.wifi.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jljz_wifi.R

class SJWFProgressDialogFragment : DialogFragment() {

    /**
     * Held only in memory; when null, such as after the fragment is recreated, the generic loading
     * text is shown.
     */
    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sjwf_fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<TextView>(R.id.tvMessage).text =
            getString(messageResId ?: R.string.loading)
    }

    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        // Added at once, so isAdded holds as soon as this returns. showNow throws
        // IllegalStateException after state is saved; it is swallowed and no dialog appears.
        try {
            showNow(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Creates a bare instance; the message is supplied later through show.
         */
        fun newInstance() = SJWFProgressDialogFragment()
    }
}
