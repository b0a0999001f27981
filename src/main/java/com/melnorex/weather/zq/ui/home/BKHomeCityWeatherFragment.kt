/*
 * Shows one city's weather page. It asks the view model for data, then fills in the current
 * conditions, a 24-hour strip, a multi-day trend chart and list, air-quality badges, a life-index
 * grid and a lunar almanac. A single observer, attached in startObserve, branches on the
 * weatherProvider string ("hf" or "moji"). Each branch turns that provider's records into
 * BKWeather24HBean, BKWeather15DayBean and BKLiveIndexBean lists kept in fields, then passes them
 * to small setter helpers and freshly built adapters. init chooses between a no-network page, a
 * no-city page and a request; pull-to-refresh and the retry link call it again. EventBus is
 * registered in initView and unregistered in onDestroyView, and the moji branch posts
 * BKNotifyMessageEvent, which onEvent turns into a notification.
 */
package com.melnorex.weather.zq.ui.home

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.adapter.BKLiveIndexAdapter
import com.melnorex.weather.zq.adapter.BKWeather15DayAdapter
import com.melnorex.weather.zq.adapter.BKWeather24HourAdapter
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKLiveIndexBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.bean.BKNotifyMessageEvent
import com.melnorex.weather.zq.bean.BKWeather15DayBean
import com.melnorex.weather.zq.bean.BKWeather24HBean
import com.melnorex.weather.zq.bean.weather.BKHFAirqualityBean
import com.melnorex.weather.zq.bean.weather.BKHFDataBean
import com.melnorex.weather.zq.bean.weather.BKHFIndicesBean
import com.melnorex.weather.zq.bean.weather.BKMojiAqiBean
import com.melnorex.weather.zq.bean.weather.BKMojiDataBean
import com.melnorex.weather.zq.bean.weather.BKMojiLiveIndexBean
import com.melnorex.weather.zq.bean.weather.BKWeather
import com.melnorex.weather.zq.calendarcore.utils.BKCalendarUtil
import com.melnorex.weather.zq.calendarcore.utils.BKLunarUtil
import com.melnorex.weather.zq.config.BKAC
import com.melnorex.weather.zq.dialog.BKLiveIndexDialog
import com.melnorex.weather.zq.dialog.BKLoadingDialog
import com.melnorex.weather.zq.ext.applicationViewModels
import com.melnorex.weather.zq.ext.click
import com.melnorex.weather.zq.ext.setControlShow
import com.melnorex.weather.zq.ext.showXN
import com.melnorex.weather.zq.ui.air.BKAirQualityActivity
import com.melnorex.weather.zq.ui.base.BaseVMFragment
import com.melnorex.weather.zq.util.BKCityUtils
import com.melnorex.weather.zq.util.BKCommonUtils
import com.melnorex.weather.zq.util.BKDateUtil
import com.melnorex.weather.zq.util.BKDateUtils
import com.melnorex.weather.zq.util.BKMmkvUtil
import com.melnorex.weather.zq.util.getWindLevel
import com.melnorex.weather.zq.util.getAqiIndexDrawable
import com.melnorex.weather.zq.util.isInternetAvailable
import com.melnorex.weather.zq.util.BKRxUtils
import com.melnorex.weather.zq.util.BKScreenUtil
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.util.BKWeatherTools
import com.melnorex.weather.zq.util.FrontxNotify
import com.melnorex.weather.zq.vm.BKWeatherViewModel
import com.nlf.calendar.Lunar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.bk_fragment_city_weather_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * One instance per city page. Several handlers cast parentFragment to BKHomeFragment, so the page
 * must be hosted inside one. All state comes from getInstance and the observer rather than from
 * fragment arguments.
 */
class BKHomeCityWeatherFragment : BaseVMFragment<BKWeatherViewModel>() {


    /**
     * Solar date last passed to dealData. It is set once from cDate in initView and used to build
     * the lunar date string for the almanac.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0

    /**
     * Location parts copied from the address bean by getInstance, left as empty strings when the
     * bean or a part is null. getData sends them as province, city and area. Names shown to the
     * user fall back from district to city to province.
     */
    private var province: String = ""
    private var city: String = ""
    private var currentCity: String = ""
    private var district: String= ""
    private var type = 0
    /**
     * Saved city for this page. When it is null, init shows the add-city prompt instead of
     * requesting data. updateCityWeather writes the icon, type and temperature range of each
     * successful load back into this bean.
     */
    private var addressManagerBean: BKAdressManagerBean? = null
    /**
     * Every daily row from the last load. weather15DayList keeps at most its first six rows.
     * setMore and setLess swap the list adapter between these two lists, while the trend chart
     * always receives the full list.
     */
    private var weather15Day: MutableList<BKWeather15DayBean>? = null
    private var weather15DayList: MutableList<BKWeather15DayBean>? = null
    /**
     * Tiles for the life-index grid. Each load replaces the list before appending to it through
     * addData or addMojiData. The click handler in getLiveIndex reads the tapped tile back by
     * position, so the list and the adapter must stay in step.
     */
    private var liveIndexData: ArrayList<BKLiveIndexBean>? = null


    companion object {
        /**
         * Tags written into rows and into the address bean. The hf branch uses TYPE_DEFAULT and
         * the moji branch uses TYPE_SELECT, so each stored row records which provider's icon codes
         * it carries.
         */
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2
        /**
         * Builds a page and assigns its fields directly on the instance, not through an arguments
         * Bundle. A null bean leaves province, city and district empty and addressManagerBean
         * null, which makes init show the add-city prompt. isInitNotify decides whether this page
         * reacts to BKNotifyMessageEvent.
         */
        fun getInstance(
            type: Int,
            isInitNotify: Boolean,
            adressManagerBean: BKAdressManagerBean? = null
        ): BKHomeCityWeatherFragment {
            val fragment = BKHomeCityWeatherFragment()
            fragment.type = type
            fragment.isInitNotify = isInitNotify
            fragment.addressManagerBean = adressManagerBean
            fragment.province = adressManagerBean?.province ?: ""
            fragment.city = adressManagerBean?.city ?: ""
            fragment.district = adressManagerBean?.district ?: ""
            return fragment
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.bk_fragment_city_weather_new
    }


    /**
     * getData creates this dialog for a load, and it is dismissed by the observer, by the catch
     * block, by onPause and by onDestroy. It stays null when a load starts without a dialog, so
     * every dismissal uses a null-safe call.
     */
    private var loadingDialog: BKLoadingDialog? = null
    private var isVisibleToUser = false
    /**
     * Records the pager's visibility hint so that getData shows the loading dialog only on the
     * page the user is looking at, not on neighbouring pages that load at the same time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

    }
    /**
     * Top bar height in pixels, filled by dealWithViewPager and subtracted from the screen height
     * to size fl_container.
     */
    var toolBarPositionY = 0
    /**
     * Last data received from each provider. Each branch of the observer writes only its own pair.
     * The air-quality click and the life-index dialog pass both pairs along and leave it to the
     * receiver to use whichever is present.
     */
    private var hfData: BKHFDataBean? = null
    private var mojiData: BKMojiDataBean? = null
    private var hfAQI: BKHFAirqualityBean? = null
    private var mojiAQI: BKMojiAqiBean? = null
    /**
     * Makes startObserve attach the weather observer only once, even if the base class calls it
     * again, so one emission is never handled twice.
     */
    private var isSetObserver: Boolean = false

    override fun initVM(): BKWeatherViewModel = getViewModel<BKWeatherViewModel>()


    /**
     * This observer handles every load. It first dismisses the loading dialog and ignores null. An
     * Exception value brings up the service-error page, and a BKWeather fills the page from
     * whichever provider it names. The body sits inside a try block, so any failing !!,
     * out-of-range list index or number parse in the branches ends in the catch below, which shows
     * the error page.
     */
    override fun startObserve() {
        if (isSetObserver) return
        isSetObserver = true
        mViewModel.weather.observe(this) {
            try {
                loadingDialog?.dismiss()
                if (null == it) return@observe
                // Error emission: the scroll content is hidden, and the error layout is shown with
                // the error background, the error image and the retry link.
                if (it is Exception) {
                    ToastUtils.showLong("服务异常，请稍后重试")
                    refreshLayout.visibility = View.GONE
                    ll_net_error.visibility = View.VISIBLE
                    ll_net_error.setBackgroundResource(R.mipmap.iv_bg_error)
                    iv_error.setImageResource(R.mipmap.iv_net_error)
                    tv_net_error.setText("服务异常，请稍后重试")
                    tv_try_again.visibility = View.VISIBLE
                } else if (it is BKWeather) {
                    refreshLayout.visibility = View.VISIBLE
                    ll_net_error.visibility = View.GONE

                    // Only the default city feeds the desktop weather. Its label prefers district,
                    // then city, then province: a bean with an empty district and a city set
                    // passes the city, together with the bean's isLocation flag.
                    addressManagerBean?.let { bean ->
                        if (bean.isDefault) BKWeatherTools.setDesktopWeather(
                            it,
                            if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district
                            else if (!TextUtils.isEmpty(addressManagerBean!!.city)) addressManagerBean!!.city
                            else addressManagerBean!!.province, addressManagerBean!!.isLocation
                        )
                    }


                    // The provider string picks the parser. Any other value matches neither
                    // branch, so the page keeps its previous content apart from the dialog
                    // dismissed above.
                    if (it.weatherProvider == "hf") {

                        // Records the provider choice in BKAC before the null check below, so the
                        // value is written even when hfData turns out to be missing.
                        BKAC.getInstance().setWeatherApi(0)

                        LogUtils.e("HF天气数据空气质量${it.hfData?.airquality?.toString()}")

                        // Without hfData the lambda returns here and nothing below runs for this
                        // emission.
                        it.hfData ?: return@observe
                        hfData = it.hfData
                        hfAQI = it.hfData!!.airquality

                        // 天气温度
                        it.hfData?.currentconditions?.let { currentconditions ->
                            if (currentconditions.isNotEmpty()) {

                                val weatherIcon = currentconditions[0].weatherIcon // 天气图标
                                // The header range converts daily temperatures from Fahrenheit to
                                // Celsius with (F − 32) / 1.8, truncated by toInt. A minimum of 59
                                // and a maximum of 77 give "15°～25°". A missing forecastsDaily,
                                // list or temperature throws here and goes to the catch block.
                                val dailyForecasts = it.hfData?.forecastsDaily!!.dailyForecasts!!
                                // Saves the icon and range on the address bean through
                                // updateCityWeather, tagged TYPE_DEFAULT.
                                updateCityWeather(
                                    TYPE_DEFAULT,
                                    weatherIcon,
                                    "${((dailyForecasts[0].temperature!!.minimum!!.value - 32) / 1.8).toInt()}°" +
                                            "～${((dailyForecasts[0].temperature!!.maximum!!.value - 32) / 1.8).toInt()}°"
                                )

                            }
                        }
                        // hf air quality feeds the header badge with its integer index. The ranges
                        // and which views change are in getCityWeatherAir.
                        hfAQI?.let {
                            getCityWeatherAir(it.index)
                        }
                        // 公告提示语
                        val alerts = it.hfData?.alerts
                        // Headline text: the text of the first area of the first alert when there
                        // is one, otherwise the daily forecast headline. A null result leaves
                        // tv_headline empty.
                        if (alerts != null && alerts.isNotEmpty()) {
                            val area = alerts[0].area
                            if (area != null && area.isNotEmpty()) {
                                getTs(area[0].text)
                            } else getTs(it.hfData?.forecastsDaily?.headline?.text)
                        } else getTs(it.hfData?.forecastsDaily?.headline?.text)

                        // 24小时天气
                        it.hfData?.forecastsHourly?.let {
                            if (it.isNotEmpty()) {
                                // A fresh list on each load, so hourly rows never pile up across
                                // refreshes.
                                weather24h = mutableListOf()
                                it.forEach { weather ->
                                    val weather24HBean = BKWeather24HBean()
                                    // Parses the timestamp with the ISO-8601 offset pattern and
                                    // keeps only the two-digit hour. get24HourWeather later
                                    // compares that string with the current hour to drop rows that
                                    // have passed.
                                    weather24HBean.time = BKDateUtils.dateToStr(
                                        BKDateUtils.strToDate(
                                            weather.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH"
                                    )
                                    // The temperature is kept as a Double in Celsius without
                                    // truncation: 68 becomes 20.0 and 70 becomes about 21.1. A
                                    // missing value throws at !!.
                                    weather24HBean.tem = (weather.temperature?.value!! - 32) / 1.8
                                    weather24HBean.weather = weather.iconPhrase
                                    // The wind speed value is truncated to Int, mapped by
                                    // getWindLevel and stored as text.
                                    weather24HBean.windLevel =
                                        weather.wind?.speed?.value!!.toInt().getWindLevel().toString()
                                    weather24HBean.windDirection = weather.wind?.direction?.localized
                                    weather24HBean.weatherIcon = weather.weatherIcon
                                    weather24HBean.type = TYPE_DEFAULT
                                    weather24h?.add(weather24HBean)
                                }
                                // Rebuilds the 24-hour list from weather24h; only runs when the
                                // provider returned at least one hourly row.
                                get24HourWeather()
                            }
                        }


                        // 日出的时间
                        it.hfData?.forecastsDaily?.dailyForecasts?.let {
                            if (it.isNotEmpty()) {
                                // Sunrise and sunset of the first daily forecast, each reduced to
                                // "HH:mm".
                                sunRise(
                                    BKDateUtils.dateToStr(
                                        BKDateUtils.strToDate(
                                            it[0].sun?.rise,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                sunSet(
                                    BKDateUtils.dateToStr(
                                        BKDateUtils.strToDate(
                                            it[0].sun?.set,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )

                                // Index 0 feeds the today views and index 1 the tomorrow views.
                                // With fewer than two daily forecasts, it[1] throws and the catch
                                // block shows the error page.
                                getTodayWeather(it[0].day?.iconPhrase)
                                getTomorrowWeather(it[1].day?.iconPhrase)

                                // The today and tomorrow ranges use the same Fahrenheit-to-Celsius
                                // conversion as the header but a spaced separator: 50 and 68 give
                                // "10° ~ 20°".
                                getTodayTem("${((it[0].temperature?.minimum!!.value - 32) / 1.8).toInt()}° ~ ${((it[0].temperature?.maximum!!.value - 32) / 1.8).toInt()}°")
                                iv_today_waether.setImageResource(BKWeatherTools.getHFWeatherIcon(it[0].day!!.icon))
                                iv_tomorrow_waether.setImageResource(BKWeatherTools.getHFWeatherIcon(it[1].day!!.icon))
                                getTomorrowTem("${((it[1].temperature?.minimum!!.value - 32) / 1.8).toInt()}° ~ ${((it[1].temperature?.maximum!!.value - 32) / 1.8).toInt()}°")

                                // The air badges and the whole daily section are filled only when
                                // today's airAndPollen list is non-empty; otherwise they keep
                                // whatever they showed before. Tomorrow's list and each day's list
                                // are then read at index 0 with !!, so every day needs at least
                                // one entry.
                                it[0].airAndPollen?.let { pollen ->
                                    if (pollen.isNotEmpty()) {
                                        // 今日空气以及tomorrow
                                        getTodayAir(
                                            BKWeatherTools.getAirQualityText(pollen[0].value),
                                            this.requireContext().getAqiIndexDrawable(BKWeatherTools.getAirQualityText(pollen[0].value))
                                        )

                                        getTomorrowAir(
                                            BKWeatherTools.getAirQualityText(it[1].airAndPollen!![0].value),
                                            this.requireContext().getAqiIndexDrawable(BKWeatherTools.getAirQualityText(it[1].airAndPollen!![0].value))
                                        )


                                        // 15日天气数据
                                        weather15Day = mutableListOf()
                                        // The hf branch labels the section as ten days, whatever
                                        // number of rows the provider returns.
                                        tv_15day_title.text = "10日预报"
                                        tv_15day_list_title.text = "查看10天天气"
                                        // One row per daily forecast: Celsius day and night
                                        // temperatures from the maximum and minimum, the weekday
                                        // from the date string, the day's wind level and
                                        // direction, the day and night icon codes, and an
                                        // air-quality text.
                                        it.forEach { weather ->
                                            val weather15DayBean = BKWeather15DayBean()
                                            weather15DayBean.time = weather.date
                                            weather15DayBean.weekDay = BKDateUtils.getWeek(weather.date!!)
                                            weather15DayBean.weatherText1 = weather.day?.iconPhrase
                                            weather15DayBean.weatherText2 = weather.night?.iconPhrase
                                            weather15DayBean.tempDay =
                                                ((weather.temperature?.maximum?.value!! - 32) / 1.8).toInt()
                                            weather15DayBean.tempNight =
                                                ((weather.temperature?.minimum?.value!! - 32) / 1.8).toInt()
                                            weather15DayBean.windLevel =
                                                weather.day?.wind?.speed?.value!!.toInt().getWindLevel()
                                                    .toString()
                                            weather15DayBean.windDirection =
                                                weather.day?.wind?.direction?.localized
                                            weather15DayBean.iconDay = weather.day?.icon!!
                                            weather15DayBean.iconNight = weather.night?.icon!!
                                            weather15DayBean.airLevel =
                                                BKWeatherTools.getAirQualityText(weather.airAndPollen!![0].value)
                                            weather15DayBean.type = TYPE_DEFAULT
                                            weather15Day?.add(weather15DayBean)
                                        }

                                        // Takes the first six rows, or all of them when there are
                                        // fewer. With ten rows, the short list holds six and
                                        // setMore shows all ten.
                                        weather15DayList = mutableListOf()
                                        weather15Day?.forEach { day ->
                                            if (weather15DayList!!.size < 6) weather15DayList!!.add(day)
                                        }

                                        // The trend chart gets the full list. The two parsed
                                        // colours are passed as the day and night line colours.
                                        weather15DayView.setList(weather15Day)
                                        weather15DayView.setDayAndNightLineColor(
                                            Color.parseColor("#FF6060"),
                                            Color.parseColor("#52BAFF")
                                        )
                                        BKCommonUtils.solveScrollConflict(weather15DayView, rv15Day)
                                        // Every load resets the section to chart mode and the list
                                        // adapter to the short list, whatever mode the user had
                                        // picked. setLess uses weather15dayAdapter with !!, so
                                        // initView must already have created it.
                                        setQS()
                                        setLess()
                                    }
                                }
                            }

                        }


                       // 首页的天气
                        it.hfData!!.currentconditions?.let { currentconditions ->
                            if (currentconditions.isNotEmpty()){
                                // The current temperature uses metric.value as given, truncated to
                                // Int with no conversion. A null value prints "null°", because
                                // Kotlin string templates render null as text.
                                getTem("${(currentconditions[0].temperature?.metric?.value?.toInt())}°")
                                getWeatherText(currentconditions[0].weatherText)


                                // Maps the current-condition icon code to a background drawable
                                // group by group. Each group sets the same drawable in its day and
                                // night branch, and a code outside every group leaves the last
                                // background in place. resources.getDrawable is the older
                                // framework call; the moji branch uses ResourcesCompat instead.
                                when(currentconditions[0].weatherIcon){
                                    1,2,3,30,5 ->{

                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_sun))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_sun))
                                    }

                                    4,6,7 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_cloud))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_cloud))
                                    }

                                    8 ->{
                                        if (currentconditions[0].isDayTime){
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other1))
                                        }else{
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other1))
                                        }
                                    }

                                    12,13,14,18,26 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_rain))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_rain))
                                    }

                                    19,20,21,22,23,29 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_snow))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_snow))
                                    }

                                    15,16,17 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other3))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other3))
                                    }

                                    11,24,25,31,32 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other1))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other1))
                                    }

                                    33,34,37 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_sun))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_sun))
                                    }
                                    35,36,38 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_cloud))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_cloud))
                                    }
                                    39,40 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_rain))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_rain))
                                    }
                                    41,42 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other3))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_other3))
                                    }
                                    43,44 ->{
                                        if (currentconditions[0].isDayTime)
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_snow))
                                        else
                                            iv_city_weather_bg.setImageDrawable(resources.getDrawable(R.mipmap.iv_bg_home_day_snow))
                                    }
                                    else -> {}
                                }
                            }
                        }


                        // Indices are matched by ID, and unlisted IDs are skipped. liveIndexData
                        // is replaced first, so the grid shows only this load's tiles.
                        it.hfData?.indices?.let { indices ->
                            if (indices.isNotEmpty()) {
                                liveIndexData = arrayListOf()
                                indices.forEach { index ->
                                    when (index.getID()) {
                                        -2 -> {
                                            addData(index, R.mipmap.icon_indoor_activities)
                                        }
                                        23 -> {
                                            addData(index, R.mipmap.icon_asthma)
                                        }
                                        25 -> {
                                            addData(index, R.mipmap.icon_cold)
                                        }
                                        29 -> {
                                            addData(index, R.mipmap.icon_motion)
                                        }
                                        40 -> {
                                            addData(index, R.mipmap.icon_self_tour)
                                        }
                                        11 -> {
                                            addData(index, R.mipmap.icon_set_sail)
                                        }
                                        12 -> {
                                            addData(index, R.mipmap.icon_star)
                                        }
                                        13 -> {
                                            addData(index, R.mipmap.icon_fishing)
                                        }
                                    }
                                }
                                // Runs whenever indices is non-empty, even when no ID matched or
                                // no entry is dated today, which leaves an empty grid.
                                getLiveIndex()
                            }
                        }
                    }else if (it.weatherProvider == "moji") {
                        // The moji branch follows the same order as hf, but here the provider flag
                        // is written only after the data null check.
                        LogUtils.e("MJ天气数据空气质量${it.mojiData?.aqi?.toString()}")

                        it.mojiData ?: return@observe
                        BKAC.getInstance().setWeatherApi(1)
                        mojiData = it.mojiData
                        mojiAQI = it.mojiData!!.aqi

                        it.mojiData!!.forecast?.let { dailyForecast ->
                            if (dailyForecast.isNotEmpty()) {
                                // condition.icon is a numeric string; a null or non-numeric value
                                // throws and ends in the catch block.
                                val weatherIcon =
                                    it.mojiData?.condition?.icon!!.toInt()
                                // Moji temperatures are used without conversion, and the range
                                // takes their min and max so the order is always low to high:
                                // tempNight "26" and tempDay "18" give "18°~26°". Index 1 feeds
                                // today and index 2 tomorrow, so the forecast needs at least three
                                // entries.
                                updateCityWeather(
                                    TYPE_SELECT,
                                    weatherIcon,
                                    "${Math.min(
                                        dailyForecast[1].tempNight!!.toInt(),
                                        dailyForecast[1].tempDay!!.toInt()
                                    )}°~" + "${Math.max(
                                        dailyForecast[1].tempNight!!.toInt(),
                                        dailyForecast[1].tempDay!!.toInt()
                                    )}°"
                                )
                                getTodayWeather(dailyForecast[1].conditionDay)
                                getTomorrowWeather(dailyForecast[2].conditionDay)

                                // An empty condition id falls back to 0 before the icon lookup; a
                                // non-numeric one throws.
                                iv_today_waether.setImageResource(
                                    BKWeatherTools.getMojiWeatherIcon(
                                    if (TextUtils.isEmpty(dailyForecast[1].conditionIdDay)) 0
                                     else dailyForecast[1].conditionIdDay!!.toInt()))
                                iv_tomorrow_waether.setImageResource(
                                    BKWeatherTools.getMojiWeatherIcon(
                                    if (TextUtils.isEmpty(dailyForecast[2].conditionIdDay)) 0
                                    else dailyForecast[2].conditionIdDay!!.toInt()))


                                // Set only in this branch. onEvent posts the notification only
                                // when this value is non-null, so a page loaded only through hf
                                // never shows it. It holds the drawable id that getMojiWeatherIcon
                                // returns for today's day condition.
                                todayAirRes = BKWeatherTools.getMojiWeatherIcon(
                                    if (TextUtils.isEmpty(dailyForecast[1].conditionIdDay)) 0
                                    else dailyForecast[1].conditionIdDay!!.toInt()
                                )

                                getTodayTem(
                                    "${
                                        Math.min(
                                            dailyForecast[1].tempNight!!.toInt(),
                                            dailyForecast[1].tempDay!!.toInt()
                                        )
                                    }° ~ " + "${
                                        Math.max(
                                            dailyForecast[1].tempNight!!.toInt(),
                                            dailyForecast[1].tempDay!!.toInt()
                                        )
                                    }°"
                                )

                                getTomorrowTem(
                                    "${
                                        Math.min(
                                            dailyForecast[2].tempNight!!.toInt(),
                                            dailyForecast[2].tempDay!!.toInt()
                                        )
                                    }° ~ " + "${
                                        Math.max(
                                            dailyForecast[2].tempNight!!.toInt(),
                                            dailyForecast[2].tempDay!!.toInt()
                                        )
                                    }°"
                                )


                                // Needs at least five aqiForecast entries, although only indices 1
                                // and 2 are read. A shorter or null list hides both badges instead
                                // of leaving older text.
                                it.mojiData!!.aqiForecast?.let { pollen ->
                                    if (pollen.size >= 5) {
                                        // 今日空气以及tomorrow
                                        getTodayAir(
                                            BKWeatherTools.getAirQualityText(pollen[1].value),
                                            this.requireContext()
                                                .getAqiIndexDrawable(BKWeatherTools.getAirQualityText(pollen[1].value))
                                        )

                                        getTomorrowAir(
                                            BKWeatherTools.getAirQualityText(pollen[2].value),
                                            this.requireContext()
                                                .getAqiIndexDrawable(BKWeatherTools.getAirQualityText(pollen[2].value))
                                        )
                                    } else {
                                        tv_today_air.visibility = View.GONE
                                        tv_tomorrow_air.visibility = View.GONE
                                    }
                                } ?: kotlin.run {
                                    tv_today_air.visibility = View.GONE
                                    tv_tomorrow_air.visibility = View.GONE
                                }

                                // 15日天气数据
                                weather15Day = mutableListOf()
                                // The moji branch labels the section as fifteen days, whatever
                                // number of rows arrive.
                                tv_15day_title.text = "15日预报"
                                tv_15day_list_title.text = "查看15天天气"


                                // Empty numeric strings become 0 for temperatures and icon codes,
                                // and non-numeric text throws. Wind level and direction pass
                                // through as given, and no air level is set on these rows.
                                dailyForecast.forEach { weather ->
                                    val weather15DayBean = BKWeather15DayBean()
                                    weather15DayBean.time = weather.predictDate
                                    weather15DayBean.weekDay = BKDateUtils.getWeek(weather.predictDate)
                                    weather15DayBean.weatherText1 = weather.conditionDay
                                    weather15DayBean.weatherText2 = weather.conditionNight
                                    weather15DayBean.tempDay =
                                        if (TextUtils.isEmpty(weather.tempDay)) 0 else weather.tempDay!!.toInt()
                                    weather15DayBean.tempNight =
                                        if (TextUtils.isEmpty(weather.tempNight)) 0 else weather.tempNight!!.toInt()
                                    weather15DayBean.windLevel = weather.windLevelDay
                                    weather15DayBean.windDirection = weather.windDirDay
                                    weather15DayBean.iconDay =
                                        if (TextUtils.isEmpty(weather.conditionIdDay)) 0 else weather.conditionIdDay!!.toInt()
                                    weather15DayBean.iconNight =
                                        if (TextUtils.isEmpty(weather.conditionIdNight)) 0 else weather.conditionIdNight!!.toInt()
                                    weather15DayBean.type = TYPE_SELECT
                                    weather15Day?.add(weather15DayBean)
                                }

                                weather15DayList = mutableListOf()
                                weather15Day?.forEach { day ->
                                    if (weather15DayList!!.size < 6) weather15DayList!!.add(day)
                                }

                                // Also appends the short and full lists to the application-scoped
                                // weatherVM with addAll, adding to whatever those lists already
                                // hold. The hf branch does not write them.
                                weatherVM.lessWeatherData.addAll(weather15DayList!!)
                                weatherVM.moreWeatherData.addAll(weather15Day!!)

                                weather15DayView.setList(weather15Day)
                                weather15DayView.setDayAndNightLineColor(
                                    Color.parseColor("#FF6060"),
                                    Color.parseColor("#52BAFF")
                                )
                                BKCommonUtils.solveScrollConflict(weather15DayView, rv15Day)
                                setQS()
                                setLess()
                            }
                        }


                        // The moji AQI value is a string. An empty value leaves the header badge
                        // as it was, and a non-numeric one throws.
                        mojiAQI?.let { aqi ->
                            if (!TextUtils.isEmpty(aqi.value))getCityWeatherAir(aqi.value!!.toInt())
                        }

                        // 公告提示语
                        val alert = it.mojiData?.alert
                        // The headline is the first alert's content if there is one, otherwise
                        // condition.tips.
                        if (alert != null && alert.isNotEmpty()) {
                            getTs(alert[0].content)
                        } else getTs(mojiData?.condition?.tips)
                        // 24小时天气
                        it.mojiData!!.hourly?.let { hourly ->
                            if (hourly.isNotEmpty()) {
                                weather24h = mutableListOf()
                                // weatherIcon takes iconDay when BKWeatherTools.isDay returns true
                                // for the row's updatetime against the day's sunRise and sunSet,
                                // and iconNight otherwise; empty codes become 0. windDir!!
                                // requires every hourly row to carry a direction. The hour is
                                // stored as the provider sends it.
                                hourly.forEach { weather ->
                                    val weather24HBean = BKWeather24HBean()
                                    weather24HBean.time = weather.hour
                                    weather24HBean.tem = if (TextUtils.isEmpty(weather.temp)) 0.0 else weather.temp!!.toDouble()
                                    weather24HBean.weather = weather.condition
                                    weather24HBean.windLevel = weather.windlevel
                                    weather24HBean.windDirection = BKWeatherTools.getWindDir(weather.windDir!!)
                                    weather24HBean.weatherIcon =
                                        if (BKWeatherTools.isDay(it.mojiData?.condition!!.sunRise, it.mojiData?.condition!!.sunSet, weather.updatetime,"yyyy-MM-dd HH:mm:ss")) (if (TextUtils.isEmpty(weather.iconDay)) 0 else weather.iconDay!!.toInt()) else (if (TextUtils.isEmpty(weather.iconNight)) 0 else weather.iconNight!!.toInt())
                                    weather24HBean.type = TYPE_SELECT
                                    weather24h?.add(weather24HBean)
                                }
                                get24HourWeather()
                            }
                        }

                        // 日出的时间
                        it.mojiData?.condition?.sunRise?.let { rise ->
                            if (!TextUtils.isEmpty(rise)){
                                sunRise(
                                    BKDateUtils.dateToStr(
                                        BKDateUtils.strToDate(
                                            it.mojiData?.condition!!.sunRise, "yyyy-MM-dd HH:mm:ss"),
                                        "HH:mm"))
                            }
                        }
                        // 日落的时间
                        it.mojiData?.condition?.sunSet?.let { set ->
                            if (!TextUtils.isEmpty(set)){
                                sunSet(
                                    BKDateUtils.dateToStr(
                                        BKDateUtils.strToDate(
                                            it.mojiData?.condition!!.sunSet, "yyyy-MM-dd HH:mm:ss"),
                                        "HH:mm"))
                            }
                        }

                        // 天气温度
                        getTem("${it.mojiData?.condition?.temp}°")
                        // 天气描述
                        getWeatherText(it.mojiData?.condition?.condition)

                        // The background is chosen from the numeric condition icon. Each listed
                        // code maps to a single drawable, and any other code keeps the current
                        // image. Here the day/night result is not used to pick the drawable.
                        mojiData?.condition?.icon?.let { icon ->
                            if (!TextUtils.isEmpty(icon)){

                                BKWeatherTools.isDay(it.mojiData?.condition!!.sunRise, it.mojiData?.condition!!.sunSet, it.mojiData?.condition!!.updatetime, "yyyy-MM-dd HH:mm:ss")
                                val result = mojiData?.condition?.icon!!.toInt()
                                when (result) {
                                    0, 30 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_sun,
                                                null
                                            )
                                        )
                                    }
                                    46, 45 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_haze,
                                                null
                                            )
                                        )
                                    }
                                    2 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_other1,
                                                null
                                            )
                                        )
                                    }
                                    14, 13, 17, 16, 15, 34 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_snow,
                                                null
                                            )
                                        )
                                    }
                                    32 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_frog,
                                                null
                                            )
                                        )
                                    }
                                    1 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_cloud,
                                                null
                                            )
                                        )
                                    }
                                    29, 35 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_dust,
                                                null
                                            )
                                        )
                                    }
                                    6 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_sleet,
                                                null
                                            )
                                        )
                                    }
                                    5 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_hail,
                                                null
                                            )
                                        )
                                    }
                                    8, 9, 10, 3, 7, 19, 33 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_rain,
                                                null
                                            )
                                        )
                                    }
                                    4 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_other3,
                                                null
                                            )
                                        )
                                    }
                                    20, 36 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_sandstorm,
                                                null
                                            )
                                        )
                                    }
                                    18 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_frog,
                                                null
                                            )
                                        )
                                    }
                                    31 -> {
                                        iv_city_weather_bg.setImageDrawable(
                                            ResourcesCompat.getDrawable(
                                                resources,
                                                R.mipmap.iv_bg_home_day_cloud,
                                                null
                                            )
                                        )
                                    }

                                    else -> {}
                                }

                            }
                        }




                        // liveIndex is a map whose values are tile lists. Each non-empty value
                        // restarts liveIndexData, then sorts it and rebuilds the grid, so the grid
                        // ends up showing the last non-empty value in the map's iteration order.
                        it.mojiData?.liveIndex?.let { live ->
                            if (live.isNotEmpty()) {

                                live.forEach {
                                    val liveBean = it.value
                                    if (liveBean != null && liveBean.isNotEmpty()) {
                                        liveIndexData = arrayListOf()
                                        liveBean.forEach { live ->
                                            Log.e("wey", "指数code：${live.code} && 描述：${live.desc}")
                                            // Listed codes become tiles with an explicit sort key.
                                            // Code 12 uses the default key 0 and sorts first, and
                                            // any other code is ignored. Codes 32 and 18 are built
                                            // inline with fixed titles instead of the provider's
                                            // name.
                                            when (live.code) {
                                                5 -> {
                                                    addMojiData(live, R.mipmap.icon_traffic, 5)
                                                }
                                                12 -> {
                                                    addMojiData(live, R.mipmap.ic_ashmin_home)
                                                }
                                                26 -> {
                                                    addMojiData(live, R.mipmap.icon_motion, 1)
                                                }
                                                14 -> {
                                                    addMojiData(live, R.mipmap.icon_travel, 6)
                                                }
                                                20 -> {
                                                    addMojiData(live, R.mipmap.icon_dressing, 4)
                                                }
                                                32 ->{
                                                    liveIndexData?.add(
                                                        BKLiveIndexBean(
                                                            "过敏指数",
                                                            live.status,
                                                            R.mipmap.icon_allergy,
                                                            live.desc,
                                                            2
                                                        )
                                                    )
                                                }

                                                21 -> {
                                                    addMojiData(live, R.mipmap.icon_ultraviolet_rays, 3)
                                                }

                                                18 -> {
                                                    liveIndexData?.add(
                                                        BKLiveIndexBean(
                                                            "空气污染指数",
                                                            live.status,
                                                            R.mipmap.icon_air_pollution,
                                                            live.desc,
                                                            7
                                                        )
                                                    )
                                                }



                                            }
                                        }

                                        // Sorting before the grid is built gives a fixed tile
                                        // order whatever order the provider used.
                                        sortLiveIndexData(liveIndexData!!)
                                        getLiveIndex()
                                    }
                                }

                            }
                        }

                        // Posted only after a moji load. Every registered page receives it, and
                        // each page's onEvent acts only if it was created with isInitNotify and
                        // already holds todayAirRes.
                        EventBus.getDefault().post(BKNotifyMessageEvent())
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown in either branch ends here. The dialog is dismissed and the
                // error layout is shown, but the error background and image set in the Exception
                // branch above are not set again.
                loadingDialog?.dismiss()
                refreshLayout.visibility = View.GONE
                ll_net_error.visibility = View.VISIBLE
                tv_net_error.setText("服务异常，请稍后重试")
                tv_try_again.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Writes the provider type, icon code and temperature range onto this page's bean, then saves
     * it through BKCityUtils.updateCityBean. Without a bean nothing is written.
     */
    private fun updateCityWeather(type: Int, weatherIcon: Int, tem: String) {
        addressManagerBean?.type = type
        addressManagerBean?.iconId = weatherIcon
        addressManagerBean?.weatherRange = tem
        if (addressManagerBean != null) {
            BKCityUtils.updateCityBean(addressManagerBean!!, false)
        }
    }

    /**
     * 处理返回来的livedata数据
     */
    private fun addData(liveBean: BKHFIndicesBean, icon: Int) {
        // Keeps an hf index only when its localDateTime falls on the device's current date,
        // compared as "yyyy-MM-dd" strings; an index dated tomorrow is dropped. The tile title is
        // the index name, and its status line is the category.
        val localDateTime = liveBean.localDateTime
        val localData = BKDateUtils.dateToStr(
            BKDateUtils.strToDate(localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"),
            "yyyy-MM-dd"
        )
        val currentDate = BKDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (currentDate == localData) {
            liveIndexData?.add(
                BKLiveIndexBean(
                    liveBean.name,
                    liveBean.category,
                    icon,
                    liveBean.text
                )
            )
        }
    }

    /**
     * 获取live数据
     */
    private fun addMojiData(liveBean: BKMojiLiveIndexBean, icon: Int, sort: Int = 0) {
        // Appends a moji tile. The sort key defaults to 0 when a code has no place in the order,
        // which puts it before every keyed tile.
        liveIndexData?.add(
            BKLiveIndexBean(
                liveBean.name,
                liveBean.status,
                icon,
                liveBean.desc,
                sort
            )
        )
    }

    /**
     * Orders tiles by ascending sort key; the lambda returns the sign of the difference. Keys 5, 0
     * and 3 become 0, 3 and 5. Collections.sort is stable, so tiles with equal keys keep their
     * insertion order. A tile with a null sort throws at !!.
     */
    private fun sortLiveIndexData(data: ArrayList<BKLiveIndexBean>) {
        Collections.sort(data) { x, y ->
            val xSort = x.sort!!.toInt()
            val ySort = y.sort!!.toInt()
            (xSort - ySort).compareTo(0)
        }
    }

    /**
     * 获取天气的生活数据
     */
    private fun getLiveIndex() {
        // A new four-column adapter is created and bound on each call, replacing the previous one.
        rcv_live_index.layoutManager=
            GridLayoutManager(this.context, 4, GridLayoutManager.VERTICAL, false)
        val liveIndexAdapter=
            BKLiveIndexAdapter()
        rcv_live_index.adapter = liveIndexAdapter
        liveIndexAdapter.setNewInstance(liveIndexData)

        // The dialog gets the tapped tile, the page's most specific place name and both providers'
        // daily forecasts; a provider that has not loaded on this page passes null.
        liveIndexAdapter.setOnItemClickListener { _, _, position ->
            val city: String = if (!TextUtils.isEmpty(district)) district
            else if (!TextUtils.isEmpty(this.city)) this.city
            else province
            BKLiveIndexDialog(
                requireActivity(), city,   liveIndexData?.get(position),
                hfData?.forecastsDaily?.dailyForecasts, mojiData?.forecast
            ).show()
        }
    }

    /**
     * 明天的空气
     */
    private fun getTomorrowAir(airQualityText: String, aqiIndexColor: Drawable) {
        // The badge background comes from getAqiIndexDrawable for the same text, so its colour
        // follows the quality level.
        tv_tomorrow_air.text = airQualityText
        tv_tomorrow_air.background = aqiIndexColor

    }

    /**
     * 今天的空气
     */
    private fun getTodayAir(airQualityText: String, aqiIndexColor: Drawable) {
        tv_today_air.text = airQualityText
        tv_today_air.background = aqiIndexColor
    }

    /**
     * 明天的温度
     */
    private fun getTomorrowTem(tempDay: String) {
        tv_tomorrow_tem.text = tempDay
    }

    /**
     * 今天的温度
     */
    private fun getTodayTem(tempDay: String) {
        tv_today_tem.text = tempDay
    }

    /**
     * 明天的天气描述
     */
    private fun getTomorrowWeather(conditionDay: String?) {
        tv_tomorrow_weather.text = conditionDay
    }

    /**
     * 今天的天气描述
     */
    private fun getTodayWeather(conditionDay: String?) {
        tv_today_weather.text = conditionDay
    }

    /**
     * 当前天气描述
     */
    private fun getWeatherText(weatherText: String?) {
        tv_city_weather_text.text = weatherText
    }

    /**
     * 当前天气温度
     */
    private fun getTem(text: String) {
        tv_city_weather_tem.text = text
    }

    /**
     * 当前公告提示
     */
    private fun getTs(text: String?) {
        tv_headline.text = text
    }

    /**
     * 当前空气质量
     */
    private fun getCityWeatherAir(index: Int) {
        // 0 to 100 fills the first number view and the quality icons, while anything above 100
        // fills the second number view and the pollution icons. An index of 85 shows "85" in
        // tv_air_num, and 150 shows "150" in tv_air_num2. A negative index changes nothing.
        if (index in 0..100) {
            controlQualityUI(true)
            iv_home_air.setImageResource(R.mipmap.ic_air_quality)
            iv_title_air.setImageResource(R.mipmap.ic_title_air_quality)
            tv_air_num.text = index.toString()
        } else if (index > 100) {
            controlQualityUI(false)
            iv_home_air.setImageResource(R.mipmap.ic_air_pollute)
            iv_title_air.setImageResource(R.mipmap.ic_title_air_pollute)
            tv_air_num2.text = index.toString()
        }
    }

    /**
     * 控制空气质量UI的显示
     *
     * @param isLeveUponValue true: 空气质量在0~100之间  false: 空气质量大于100 为空气污染
     */
    private fun controlQualityUI(isLeveUponValue: Boolean) {
        // The level and number views for 0–100 receive the flag, and the pair for values above 100
        // receives its negation, so the two pairs always get opposite values.
        setControlShow(isLeveUponValue, tv_air_quality_level)
        setControlShow(isLeveUponValue, tv_air_num)
        setControlShow(!isLeveUponValue, tv_air_quality_level2)
        setControlShow(!isLeveUponValue, tv_air_num2)
    }

    /**
     * 日落的时间
     */
    private fun sunSet(text: String){
        tv_sunset_time.text = text

    }

    /**
     * 日出的时间
     */
    private fun sunRise(text: String){
        tv_sunrise_time.text = text
    }
    /**
     * 24小时天气
     */
    private fun get24HourWeather() {
        // A new horizontal adapter is built on each call, so a refresh replaces the strip instead
        // of updating it.
        val weather24HourAdapter = BKWeather24HourAdapter()
        rv_home_24h.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        rv_home_24h.adapter = weather24HourAdapter
        // A null weather24h gives the adapter a null list. A leading entry whose time is null
        // throws at the !! below.
        weather24HourAdapter.setNewInstance(weather24h?.dropWhile {
            val time = it.time!!
            val currentTime = BKDateUtil.dateToStr(Date(), "HH")
            // Hours are compared as two-digit "HH" strings, which sort the same as numbers. With
            // the current hour "14", a leading "13" is dropped and "14", "15" and the next day's
            // "00" on are kept.
            time.compareTo(currentTime) < 0
        }?.toMutableList())
    }

    /**
     * 15日数据
     */
    var weather15dayAdapter: BKWeather15DayAdapter? = null

    /**
     * 切换 趋势
     */
    fun setQS() {
        // Chart mode: the trend tab is highlighted in bold dark text, weather15DayView is shown,
        // and the list and its expand row are hidden. setLB is the mirror image.
        iv_trend.setImageResource(R.mipmap.ic_weather_trend_select)
        iv_list.setImageResource(R.mipmap.ic_weather_list_unselect)
        tv_trend.setTextColor(Color.parseColor("#333333"))
        tv_trend.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_list.setTextColor(Color.parseColor("#999999"))
        tv_list.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        weather15DayView.visibility = View.VISIBLE
        rv15Day.visibility = View.GONE
        ll_home_15day_more.visibility = View.GONE
    }

    /**
     * 切换 列表
     */
    fun setLB() {
        // List mode: the list tab is highlighted, the chart is hidden, and the list with its
        // expand/collapse row is shown.
        iv_trend.setImageResource(R.mipmap.ic_weather_trend_unselect)
        iv_list.setImageResource(R.mipmap.ic_weather_list_select)
        tv_trend.setTextColor(Color.parseColor("#999999"))
        tv_trend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_list.setTextColor(Color.parseColor("#333333"))
        tv_list.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        weather15DayView.visibility = View.GONE
        rv15Day.visibility = View.VISIBLE
        ll_home_15day_more.visibility = View.VISIBLE

    }

    /**
     * 15日点击更多
     */
    fun setMore() {
        // Expands the list to every row and swaps the arrows. It dereferences weather15dayAdapter
        // with !!, so it throws if called before initView.
        weather15dayAdapter!!.setNewInstance(weather15Day)
        iv_15day_up.visibility = View.VISIBLE
        iv_15day_down.visibility = View.GONE
    }

    /**
     * 15日点击拉升
     */
    fun setLess() {
        // Collapses the list to the first six rows. The observer calls it on each load, so the
        // list always starts collapsed.
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        iv_15day_up.visibility = View.GONE
        iv_15day_down.visibility = View.VISIBLE
    }

    private var todayAirRes: Int? = null
    private fun initNews() {
    }

    override fun initData() {
        // The first load passes isLoad = true so that a visible page shows the loading dialog;
        // pull-to-refresh calls init() without it.
        init(true)
    }

    private fun init(isLoad: Boolean = false) {
        // Three outcomes, checked in order: no network shows the network error with retry, no
        // saved city shows the add-city prompt without retry, and otherwise the content is shown
        // and a request starts.
        if (!isInternetAvailable()) {
            refreshLayout.visibility = View.GONE
            ll_net_error.visibility = View.VISIBLE
            ll_net_error.setBackgroundResource(R.mipmap.iv_bg_error)
            iv_error.setImageResource(R.mipmap.iv_net_error)
            tv_try_again.visibility = View.VISIBLE
            tv_net_error.setText("当前网络不可用 试试看刷新页面")
            ToastUtils.showLong("网络不可用")
        } else if (addressManagerBean == null) {
            refreshLayout.visibility = View.GONE
            ll_net_error.visibility = View.VISIBLE
            ll_net_error.setBackgroundResource(R.mipmap.iv_bg_location_error)
            iv_error.setImageResource(R.mipmap.iv_location_error)
            tv_net_error.setText("点击左上角添加城市吧～")
            tv_try_again.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
            ll_net_error.visibility = View.GONE
            tv_try_again.visibility = View.VISIBLE
            getData(isLoad)
        }
    }

    private fun getData(isLoad: Boolean = false) {
        // The dialog is shown only for an explicit load on the visible page, so background pages
        // and pull-to-refresh load silently.
        if (isLoad && isVisibleToUser) {
            loadingDialog = BKLoadingDialog(this.requireActivity())
            loadingDialog?.show()
        }
        // Sends a form content type and the location as province, city and area, using empty
        // strings where the bean lacked a part.
        val headers = LinkedHashMap<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val paramsUrl = LinkedHashMap<String, Any>()
        paramsUrl["province"] = province
        paramsUrl["city"] = city
        paramsUrl["area"] = district
        // The result arrives later through mViewModel.weather and is handled by the observer in
        // startObserve.
        mViewModel.getWeatherInfo(headers, paramsUrl)
    }

    private var weather24h: MutableList<BKWeather24HBean>? = null
    /**
     * Application-scoped view model, separate from mViewModel, which collects the moji daily
     * lists.
     */
    private val weatherVM: BKWeatherViewModel by applicationViewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Hides fl_container and rl_zx. Both visibility messages in onEvent call this, so neither
     * message makes them visible.
     */
    private fun showOrHide() {
        fl_container.visibility = View.GONE
        rl_zx.visibility = View.GONE
    }




    private var isInitNotify = false


    override fun initView() {
        // The guard avoids a second registration if initView runs again for a recreated view;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        BKStatusBarUtil.setPaddingSmart(activity!!, rl_info_top_bar)




        BKRxUtils.doubleClick(cstr_home_air, object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "bktq_kqzl")
                // Opens the air-quality screen with both providers' AQI, daily air and index data;
                // whichever provider has not loaded on this page passes null.
                BKAirQualityActivity.actionStart(requireActivity(),hfAQI,mojiAQI,hfData?.airquality1day,mojiData?.aqiForecast,hfData?.indices,mojiData?.liveIndex)
            }
        })


        // Created here, before any data arrives, because the observer's call to setLess and the
        // expand buttons use it with !!.
        weather15dayAdapter = BKWeather15DayAdapter()
        rv15Day.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rv15Day.adapter = weather15dayAdapter

        // 切换 趋势
        BKRxUtils.doubleClick(tv_trend, object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                setQS()
            }
        })

        // 切换 列表
        BKRxUtils.doubleClick(tv_list, object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                setLB()
            }
        })

        // 15日点击更多
        BKRxUtils.doubleClick(iv_15day_down, object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                setMore()
            }
        })

        // 15日点击拉升
        BKRxUtils.doubleClick(iv_15day_up, object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                setLess()
            }
        })

        //算命
        cstl_fortune_telling.click { }


        // Load-more does nothing. A refresh requests data again without the dialog and closes the
        // spinner after a fixed two seconds, whether or not the response has arrived.
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                init()
                Handler().postDelayed({
                    refreshLayout.finishRefresh()
                }, 2000)
            }
        })
        // Retry reloads with the dialog; on the no-city page this link is hidden.
        tv_try_again.setOnClickListener{
            init(true)
        }

        showOrHide()
        initNews()

        // Posted so the top bar has been measured before its height is read.
        rl_info_top_bar.post { dealWithViewPager() }

        // Back to top: the parent header is resized, the scroll view jumps up, and the parent's
        // hidden views are shown again.
        iv_info_back.setOnClickListener {
            (parentFragment as BKHomeFragment).change(BKScreenUtil.dp2px(170f), 0)
            nestedScrollView.fullScroll(View.FOCUS_UP)
            (parentFragment as BKHomeFragment).hidden(false)
        }
        // 天气页面的广告
        showXN(requireActivity(), fl_ad1)
        showXN(requireActivity(), fl_ad2)

        showXN(requireActivity(), fl_ad_container, "CPCgCVgbPITVSrVO42BHZA==")

        // cDate holds year, month, day and weekday at indices 0 to 3; the almanac uses the first
        // three.
        Log.e("wey", "年：${cDate!![0]}, 月:${cDate!![1]}, 日:${cDate!![2]}, 周:${cDate!![3]}")
        dealData(cDate!![0], cDate!![1], cDate!![2])
    }

    override fun onPause() {
        super.onPause()
        // Dismisses a showing dialog when the page pauses, so it does not outlive the visible
        // page.
        if (null != loadingDialog && loadingDialog!!.isShowing){
            loadingDialog!!.dismiss()
        }

    }

    private fun dealWithViewPager() {
        fl_container ?: return
        // The first measurement is cached in MMKV under "toolBar", and a stored 0 counts as unset.
        // Later pages reuse the stored value. With a 2340 px screen and a 200 px bar, fl_container
        // gets 2141 px.
        val height = if (BKMmkvUtil.getInt("toolBar") == 0) rl_info_top_bar.height else BKMmkvUtil.getInt("toolBar")
        toolBarPositionY = height
        BKMmkvUtil.set("toolBar", height)
        val layoutParams = fl_container.layoutParams
        layoutParams.height = BKScreenUtil.getScreenHeightPx(activity) - toolBarPositionY + 1
        fl_container.layoutParams = layoutParams
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BKNotifyMessageEvent) {
        // Only pages created with isInitNotify respond, and only once the moji branch has set
        // todayAirRes.
        if (!isInitNotify) {
            return
        } else {
            Log.e("yk", "init     BKNotifyMessageEvent")
        }

        todayAirRes?.let {
            FrontxNotify.showNotification2(
                this.requireActivity(),
                city, tv_city_weather_tem.text.toString(),
                tv_today_tem.text.toString(),
                tv_today_air.text.toString(),
                it
            )

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BKMessageEvent) {
        // "up" scrolls the matching page to the top after the parent calls setTrans, and "top"
        // resets the header only when the top bar is visible.
        when (event.message) {
            "visibility_visible" -> {
                showOrHide()
            }
            "visibility_gone" -> showOrHide()
            "up" -> {
                val homeFragment = parentFragment as BKHomeFragment
                // Only the fragment whose cityId matches the event code scrolls to the top. A page
                // without an address bean matches no code.
                if (event.code == addressManagerBean?.cityId) {
                    homeFragment.setTrans()
                    nestedScrollView.post {
                        nestedScrollView.smoothScrollTo(0, 0)
                    }
                }
            }
            "top" -> {
                // Same reset as the back button, applied only when the top bar is showing.
                if (rl_info_top_bar.visibility == View.VISIBLE) {
                    (parentFragment as BKHomeFragment).change(BKScreenUtil.dp2px(170f), 0)
                    nestedScrollView.fullScroll(View.FOCUS_UP)
                    (parentFragment as BKHomeFragment).hidden(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Final dismissal, in case the page is destroyed while a dialog is still open.
        if (null != loadingDialog){
            loadingDialog!!.dismiss()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in initView, so events stop reaching a page whose views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 获取日历
    private var cDate = BKCalendarUtil.getCurrentDate()
    /**
     * cDate is computed when the fragment is constructed, so the almanac shows that day even if
     * the view is built later. The solar line uses the month and day numbers with the weekday from
     * the Lunar object, and the lunar line joins the first two parts returned by BKLunarUtil.
     */
    private fun dealData(year: Int, month: Int, day: Int) {
        mYear = year
        mMonth = month
        mDay = day
        val lunar = Lunar.fromDate(BKDateUtil.strToDate("$mYear-$mMonth-$mDay", "yyyy-MM-dd"))
        tv_solar_calendar.text = "${month}月${day}日 星期${lunar.weekInChinese}"
        val lunarCalendar = BKLunarUtil.solarToLunar(mYear, mMonth, mDay)
        tv_lunar_calendar.text = lunarCalendar.get(0) + lunarCalendar.get(1)

        getLunarData(lunar)
    }

    /**
     * 设置宜忌
     */
    private fun getLunarData(lunar: Lunar) {
        // Joins the day's favourable and unfavourable items with single spaces and no trailing
        // space: ["A", "B", "C"] becomes "A B C", and an empty list leaves the text empty.
        val yiIndex = StringBuilder()
        for (i in lunar.dayYi.indices) {
            if (i + 1 < lunar.dayYi.size) yiIndex.append(lunar.dayYi.get(i)).append(" ") else yiIndex.append(
                lunar.dayYi.get(i)
            )
        }
        tv_should_do.text = yiIndex

        val jiIndex = StringBuilder()
        for (i in lunar.dayJi.indices) {
            if (i + 1 < lunar.dayJi.size) jiIndex.append(lunar.dayJi.get(i)).append(" ") else jiIndex.append(
                lunar.dayJi.get(i)
            )
        }
        tv_avoid_do.text = jiIndex
    }

}
