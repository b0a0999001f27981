package com.melnorex.weather.zq.ui.home

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout

class BKHomeCityWeatherFragmentRefreshRunnable(val refreshLayout: RefreshLayout) : Runnable {
    override fun run() {
        // The cast throws for any other RefreshLayout. Example: opened 120 ms ago gives 180 shl
        // 16.
        val layout = refreshLayout as SmartRefreshLayout
        // delay packed into the upper 16 bits, at most 300 ms since the refresh opened
        layout.finishRefresh(
            Math.min(
                Math.max(0, 300 - (System.currentTimeMillis() - layout.mLastOpenTime).toInt()),
                300
            ) shl 16,
            true,
            false
        )
    }
}
