package com.melnorex.weather.zq.ui.home

import androidx.appcompat.app.AppCompatActivity

/** Base of the full-screen hint screens started by intent. */
open class BKBAActivity : AppCompatActivity()
