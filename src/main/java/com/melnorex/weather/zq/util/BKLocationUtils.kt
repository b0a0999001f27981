/*
 * Finds the device's current city and tells registered observers through java.util.Observable.
 * There are two ways to look it up. startLocation runs a one-shot AMap location request whose
 * listener fills the shared city bean. getIpLocation asks a web service, and its OkHttp callback
 * posts messages to a main-looper handler that updates the same bean. Either way, state becomes 1
 * on success or 0 on failure, then setChanged and notifyObservers run, so observers must be added
 * through setObserver before a lookup starts and should read instance.city when notified.
 */
package com.melnorex.weather.zq.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.melnorex.weather.zq.app.BKMyApplication
import com.melnorex.weather.zq.bean.BKCityBean
import com.melnorex.weather.zq.bean.BKIpCityBean
import java.io.IOException
import java.util.Observable
import java.util.Observer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The constructor is private, so the lazily created companion instance is the only object.
 */
class BKLocationUtils private constructor() : Observable() {

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * Both lookup paths change this single bean in place and never replace it, so fields a branch
     * doesn't set keep values from an earlier lookup.
     */
    var city = BKCityBean()

    /**
     * AMap calls this listener. Every outcome, including a null location, ends by stopping the
     * client.
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            if (aMapLocation != null) {
                if (aMapLocation.errorCode == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    Log.e("LocationUtils", "province:" + aMapLocation.province + "=city:" + aMapLocation.city + "=district" + aMapLocation.district)
                    // A fix with an empty adCode counts as a failure even though errorCode is 0.
                    if (TextUtils.isEmpty(aMapLocation.adCode)) {
                        city.state = 0
                        this@BKLocationUtils.setChanged()
                        this@BKLocationUtils.notifyObservers()
                    } else {
                        // For cities matching these two literals, only city, state and a
                        // hard-coded code are written, while province and district keep whatever
                        // an earlier lookup stored.
                        if (aMapLocation.city!!.contains("香港")) {
                            city.city = aMapLocation.city
                            city.state = 1
                            city.code = "810000"
                        } else if (aMapLocation.city!!.contains("澳门")) {
                            city.city = aMapLocation.city
                            city.state = 1
                            city.code = "820000"
                        } else {
                            city.province = aMapLocation.province
                            city.city = aMapLocation.city
                            city.district = aMapLocation.district
                            city.state = 1
                            city.code = aMapLocation.adCode
                        }
                        // setChanged has to come first, because Observable sends nothing unless
                        // the changed flag is set.
                        this@BKLocationUtils.setChanged()
                        this@BKLocationUtils.notifyObservers()
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.e("LocationUtils", "location Error, ErrCode:"
                            + aMapLocation.errorCode + ", errInfo:"
                            + aMapLocation.errorInfo)
                    // On failure only the state changes, so the city fields may still hold the
                    // last successful result.
                    city.state = 0
                    this@BKLocationUtils.setChanged()
                    this@BKLocationUtils.notifyObservers()
                }

            }
            if (mLocationClient != null) {
                // Stopping here goes with once-location mode, and the next startLocation starts a
                // fresh request.
                mLocationClient.stopLocation()
            }
        }
    }

    init {
        init()
    }

    /**
     * The init block runs this, so the client and its options exist before any public method is
     * called. The application instance serves as the context.
     */
    private fun init() {
        // 初始化定位
        mLocationClient = AMapLocationClient(BKMyApplication.instance)
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener)

        // 初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        /**
         * 设置是否返回地址信息
         */
        mLocationOption.isNeedAddress = true
        /**
         * 设置是否只定位一次
         */
        mLocationOption.isOnceLocation = true
        /**
         * 设置是否强制刷新WIFI
         */
        mLocationOption.isWifiScan = true
        /**
         * 设置定位间隔,单位毫秒
         */
        mLocationOption.interval = 10000
        mLocationClient.setLocationOption(mLocationOption)
    }

    //开始定位
    fun startLocation() {
        if (mLocationClient != null) {
            // Stopping before starting restarts a request that is already running instead of
            // adding a second one.
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    /**
     * A new OkHttpClient is built on each call. The callback runs off the main thread, so results
     * go to mHandler, where what 1 means failure and what 2 carries a parsed bean.
     */
    fun getIpLocation() {
        val client = OkHttpClient()
        val request = Request.Builder().url("http://pv.sohu.com/cityjson?ie=utf-8").build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(1)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val result = response.body?.string()
                    Log.e("LocationUtils", result!!)
                    if (!TextUtils.isEmpty(result) && result.contains("var returnCitySN = ")) {
                        // The body is a script assignment. Removing the prefix and then every
                        // semicolon leaves bare JSON, so "var returnCitySN = {...};" becomes
                        // "{...}".
                        var ipJson = result.replace("var returnCitySN = ", "")
                        ipJson = ipJson.replace(";", "")
                        Log.e("LocationUtils=", ipJson)
                        // Malformed JSON makes Gson throw here, and the catch below turns that
                        // into a failure message.
                        val parsed = Gson().fromJson(ipJson, Any::class.java)
                        if (parsed is Any) {
                            val ipBean = Gson().fromJson(ipJson, BKIpCityBean::class.java)
                            val msg = Message.obtain()
                            msg.what = 2
                            msg.obj = ipBean
                            mHandler.sendMessage(msg)
                        } else {
                            mHandler.sendEmptyMessage(1)
                        }
                    } else {
                        mHandler.sendEmptyMessage(1)
                    }
                } catch (e: Exception) {
                    // A null body also ends up here, through the non-null assertion on the logged
                    // result.
                    mHandler.sendEmptyMessage(1)
                }
            }

        })
    }

    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    companion object {
        /**
         * Creation is synchronized on first access, and JvmName gives Java callers an instance()
         * getter.
         */
        @get:JvmName("instance") val instance: BKLocationUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BKLocationUtils() }
        fun getInstance() = instance

        /**
         * Running on the main looper means observers of the IP path are notified on the main
         * thread.
         */
        val mHandler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                1 -> {
                    instance.city.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                2 -> {
                    val ipBean: BKIpCityBean = it.obj as BKIpCityBean
                    // The cid from the IP result is mapped to a city name. Only city and state are
                    // updated, so code keeps its earlier value.
                    val city = BKCityUtils.findCityById(ipBean.cid)!!
                    Log.e("LocationUtils==", city)
                    instance.city.state = 1
                    instance.city.city = city
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks the message as handled.
            true
        }

    }
}
