/*
 * Asks the user to confirm account deletion, with one of two messages picked by type. Confirming
 * closes the dialog and then calls the listener; cancelling only closes it.
 */
package com.melnorex.weather.zq.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.melnorex.weather.zq.R

/** Account deletion confirmation: [type] 0 is the first question, 1 the second (last) one. */
class DeleteDialog(activity: Activity, private val type: Int) : Dialog(activity, R.style.UpdateDialog) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_dialog_delete)
        // Any type other than 0 shows the second message.
        findViewById<TextView>(R.id.tv_delete_content)!!.setText(if (type == 0) R.string.bk_delete_first else R.string.bk_delete_second)
        findViewById<TextView>(R.id.tv_delete_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete_sure)!!.setOnClickListener {
            // Dismissing first means the listener runs after this dialog is already closed.
            dismiss()
            listen?.onClickAgree()
        }
    }
}
