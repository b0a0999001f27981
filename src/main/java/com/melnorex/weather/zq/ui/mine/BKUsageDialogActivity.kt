package com.melnorex.weather.zq.ui.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melnorex.weather.zq.R

/** Hint shown over the system notification settings: which switch to turn on; a tap closes it. */
class BKUsageDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bk_activity_usage_dialog)
        findViewById<android.view.View>(R.id.tv_usage_hint)!!.setOnClickListener { finish() }
    }
}
