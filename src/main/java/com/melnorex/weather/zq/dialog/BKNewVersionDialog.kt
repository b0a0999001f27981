/*
 * Shows the offered version's name and notes and, when update is tapped, opens downloadUrl with an
 * ACTION_VIEW intent.
 */
package com.melnorex.weather.zq.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melnorex.weather.zq.R

/** Offers a newer version: shows it and opens [downloadUrl]; with [mustUpdate] 1 it can't be put off. */
class BKNewVersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Int
) : Dialog(activity, R.style.UpdateDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_dialog_new_version)
        // mustUpdate 1 makes the dialog non-cancelable, hides the cancel button and keeps the
        // dialog up after the link opens, so the user can only leave it by updating. Any other
        // value allows dismissal.
        setCancelable(mustUpdate != 1)
        // The id gets a V prefix, so "2.1.0" reads "V2.1.0".
        findViewById<TextView>(R.id.tv_version_name)!!.text = "V$versionId"
        findViewById<TextView>(R.id.tv_version_body)!!.text = versionBody
        findViewById<TextView>(R.id.tv_version_cancel)!!.visibility = if (mustUpdate == 1) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_version_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_version_update)!!.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (mustUpdate != 1) dismiss()
        }
    }
}
