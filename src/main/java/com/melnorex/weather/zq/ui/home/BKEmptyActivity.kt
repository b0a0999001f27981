/*
 * Opens the system settings screen through the android.settings.SETTINGS action and finishes at
 * once, so it never shows content of its own.
 */
package com.melnorex.weather.zq.ui.home

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class BKEmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent("android.settings.SETTINGS"))
        finish()
    }
}
