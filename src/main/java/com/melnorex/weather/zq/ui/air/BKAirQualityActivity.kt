/*
 * Shows the air quality screen for a city. Its data comes from one of two providers, "hf" or
 * "moji", and is handed over in static fields by actionStart before the activity starts. initData
 * reads the AQI from the hf bean first and falls back to the moji one, then fills the level badge,
 * one clickable row per pollutant, the forecast text and the health indices. Whenever the hf data
 * is present it is preferred over the moji data, even if that list is empty. Each pollutant row
 * opens BKAirQualityDetailActivity with its type, name and value.
 */
package com.melnorex.weather.zq.ui.air

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKQualityParameterBean
import com.melnorex.weather.zq.bean.weather.BKHFAirqualityBean
import com.melnorex.weather.zq.bean.weather.BKHFIndicesBean
import com.melnorex.weather.zq.bean.weather.BKMojiAqiBean
import com.melnorex.weather.zq.bean.weather.BKMojiDataBean
import com.melnorex.weather.zq.bean.weather.BKMojiLiveIndexBean
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.util.BKWeatherTools
import com.melnorex.weather.zq.util.getAqiIndexDrawable

/** Air quality of a city (either provider): the AQI, its pollutants (each opens its detail), the forecast and the health indices. */
class BKAirQualityActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.bk_activity_air_quality

    override fun initView(savedInstanceState: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_air_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // With no AQI from either provider the screen keeps only its layout and back button.
        val aqi = hfAqi?.index ?: mojiAqi?.value?.toIntOrNull() ?: return
        findViewById<TextView>(R.id.tv_aqi_value).text = aqi.toString()
        // For example, an AQI of 120 is above the 50 and 100 bounds, so it gets level index 2,
        // "轻度污染".
        val level = BKWeatherTools.getAirQualityText(aqi)
        findViewById<TextView>(R.id.tv_aqi_level).text = level
        // The badge colour comes from the level's position in BKWeatherTools.AIR_LEVELS.
        findViewById<TextView>(R.id.tv_aqi_level).background = getAqiIndexDrawable(level)
        val values = hfAqi?.let { listOf(it.pm2_5, it.pm10, it.so2, it.no2, it.o3, it.co) }
            ?: mojiAqi!!.let { m -> listOf(m.pm25, m.pm10, m.so2, m.no2, m.o3, m.co).map { it?.toIntOrNull() ?: 0 } }
        val pollutants = findViewById<LinearLayout>(R.id.ll_pollutants)
        POLLUTANTS.forEachIndexed { i, (type, name) ->
            pollutants.addView(TextView(this).apply {
                // Reads, for example, "细颗粒物(PM2.5)  35".
                text = "$type$name  ${values[i]}"
                setPadding(0, 24, 0, 24)
                setOnClickListener { BKAirQualityDetailActivity.actionStart(this@BKAirQualityActivity, BKQualityParameterBean(type, name, values[i])) }
            })
        }
        // With neither list present, the text is only the header line.
        findViewById<TextView>(R.id.tv_forecast).text = (hfAir1Day?.map { it.date to it.index }
            ?: mojiAqiForecast?.map { it.date to it.value } ?: emptyList())
            .joinToString("\n", "空气质量预报\n") { "${it.first ?: ""}  ${it.second}  ${BKWeatherTools.getAirQualityText(it.second)}" }
        // Null index lists inside the moji map are skipped when the lists are flattened.
        findViewById<TextView>(R.id.tv_indices).text = (hfIndices?.map { "${it.name}：${it.category}" }
            ?: mojiLiveIndex?.values?.flatMap { it ?: emptyList() }?.map { "${it.name}：${it.status}" } ?: emptyList())
            .joinToString("\n", "健康指数\n")
    }

    companion object {
        private val POLLUTANTS = listOf("细颗粒物" to "(PM2.5)", "粗颗粒物" to "(PM10)", "二氧化硫" to "(SO2)", "二氧化氮" to "(NO2)", "臭氧" to "(O3)", "一氧化碳" to "(CO)")

        // Like the detail screen, the data is handed on through static fields, not the Intent.
        private var hfAqi: BKHFAirqualityBean? = null
        private var mojiAqi: BKMojiAqiBean? = null
        private var hfAir1Day: List<BKHFAirqualityBean>? = null
        private var mojiAqiForecast: List<BKMojiDataBean.MojiAqiForecast>? = null
        private var hfIndices: List<BKHFIndicesBean>? = null
        private var mojiLiveIndex: Map<String, List<BKMojiLiveIndexBean>?>? = null

        /**
         * All six arguments must be set here before startActivity, because initData reads them
         * once when the screen is created.
         */
        fun actionStart(
            activity: Activity, hfAqi: BKHFAirqualityBean?, mojiAqi: BKMojiAqiBean?, hfAir1Day: List<BKHFAirqualityBean>?,
            mojiAqiForecast: List<BKMojiDataBean.MojiAqiForecast>?, hfIndices: List<BKHFIndicesBean>?,
            mojiLiveIndex: Map<String, List<BKMojiLiveIndexBean>?>?
        ) {
            this.hfAqi = hfAqi
            this.mojiAqi = mojiAqi
            this.hfAir1Day = hfAir1Day
            this.mojiAqiForecast = mojiAqiForecast
            this.hfIndices = hfIndices
            this.mojiLiveIndex = mojiLiveIndex
            activity.startActivity(Intent(activity, BKAirQualityActivity::class.java))
        }
    }
}
