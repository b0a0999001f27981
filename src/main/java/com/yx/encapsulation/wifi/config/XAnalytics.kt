/*
 * Builds analytics events and sends them through the ThinkingAnalyticsSDK held in sharedInstance.
 * Each event method fills its own property object and passes it to getJson. getJson wraps it in a
 * fresh envelope of device, user and channel fields, with the properties under prop. The event
 * method then adds type and event_cd at the top level and calls track. A JSONException is caught
 * and printed, so a failing event is dropped rather than thrown.
 */
package com.yx.encapsulation.wifi.config

import android.util.Log
import cn.juliangdata.android.ThinkingAnalyticsSDK
import com.talrevo.base.ybase.JsonHelper
import com.talrevo.base.ybase.JuliangAnalytics
import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yuts.YMmkvUtils
import org.json.JSONException
import org.json.JSONObject

object XAnalytics {

    /**
     * Null until assigned from outside; every track call reads it with ?., so events fired before
     * it is set are lost without error.
     */
    var sharedInstance: ThinkingAnalyticsSDK? = null

    /**
     * 首页展示
     */
    const val home_page = "home_page"

    /**
     * 视频页展示
     */
    const val video_page = "video_page"

    /**
     * 领现金页展示
     */
    const val get_page = "get_page"

    /**
     *  我的页展示
     */
    const val mine_page = "mine_page"

    /**
     *  钱包页展示
     */
    const val money_page = "money_page"

    /**
     * 启动app
     */
    fun startApp() {
        LogUtils.e("Analytics-start")
        try {
            val jsonObject = JSONObject()
            // An empty object is passed, so prop carries nothing from the caller, only what
            // combineJson yields with getJson's ad_page object.
            val json = getJson(jsonObject)
            json.put("type", "ubh")
            json.put("event_cd", "100000")
            sharedInstance?.track("app_start", json)
            LogUtils.e("Analytics-end")
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtils.e("Analytics-start${Unit}")
        }
    }


    /**
     * 页面展示
     * @param page  页面
     */
    fun page_show(page: String) {
        try {
            val jsonObject = JSONObject()
            // putOpt adds nothing for a null value; with the non-null page it behaves like put.
            jsonObject.putOpt("page", page)
            val json = getJson(jsonObject)
            json.put("type", "view")
            // Codes by event: page_show 900201 and view_show 900301 use type view, view_click
            // 900302 uses click, and the app-start, WeChat-bind and sign-in events use ubh.
            json.put("event_cd", "900201")
            Log.i("hh", json.toString())
            sharedInstance?.track("page_show", json)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 点击事件
     * @param page  页面
     * @param view  浮层、弹窗、按钮等控件id
     * @param sub_view  进一步描述控件跳转内容
     */
    fun view_click(
        page: String,
        view: String,
        sub_view: String,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.putOpt("page", page)
            jsonObject.putOpt("view", view)
            jsonObject.putOpt("sub_view", sub_view)
            val json = getJson(jsonObject)
            json.put("type", "click")
            json.put("event_cd", "900302")
            Log.i("hh", json.toString())
            sharedInstance?.track("view_click", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 浮层、弹窗、按钮展示事件
     * @param page  页面
     * @param view  浮层、弹窗、按钮等控件id
     */
    fun view_show(page: String,
        view: String,
        ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.putOpt("page", page)
            jsonObject.putOpt("view", view)
            val json = getJson(jsonObject)
           json.put("type", "view")
            json.put("event_cd", "900301")
            Log.i("hh", json.toString())
            sharedInstance?.track("view_show", json)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun user_bind_wechat(open_id: String, unionid:String) {
        LogUtils.e("Analytics-start")
        try {
            val jsonObject = JSONObject()
            jsonObject.putOpt("open_id", open_id)
            jsonObject.putOpt("unionid", unionid)
            jsonObject.putOpt("bind_time", System.currentTimeMillis().toString())

            val json = getJson(jsonObject)
            json.put("type", "ubh")
            json.put("event_cd", "100102")
            sharedInstance?.track("user_bind_wechat", json)
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtils.e("Analytics-start${Unit}")
        }
    }

    fun sign_in(jsonObject: JSONObject) {
        try {
            val json = getJson(jsonObject)
            json.put("type", "ubh")
            json.put("event_cd", "200104")
            Log.i("hh", json.toString())
            sharedInstance?.track("sign_in", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 参数预处理
     * @param jsonObject 参数
     */
    fun getJson(jsonObject: JSONObject?): JSONObject {
        // Returns a new object on each call; exceptions are caught here, so a failure part-way
        // returns an envelope holding only the fields put before it.
        val json = JSONObject()
        val prop = JSONObject()
        try {
            // In org.json, putting a null value removes the key, so any JuliangAnalytics field
            // that is null is left out of the envelope.
            json.put("fingerprint", JuliangAnalytics.fingerprint)
            json.put("oaid", JuliangAnalytics.oaid)
            json.put("sn", JuliangAnalytics.sn)
            json.put("imei", JuliangAnalytics.imei)
            json.put("mac", JuliangAnalytics.mac)
            json.put("idfa", JuliangAnalytics.idfa)
            json.put("ua", JuliangAnalytics.ua)
            json.put("user_id", JuliangAnalytics.user_id)
            json.put("app_source", JuliangAnalytics.app_source)
            json.put("channel", JuliangAnalytics.channel)
            // Missing MMKV entries fall back to an empty string, or to default for platform; the
            // stored key adxId is sent as adx_id.
            json.put("fid", YMmkvUtils.getString("fid",""))
            json.put("aid", YMmkvUtils.getString("aid",""))
            json.put("adx_id", YMmkvUtils.getString("adxId",""))
            json.put("platform", YMmkvUtils.getString("platform","default"))

            // Inside this object, javaClass is XAnalytics's own class, so ad_page is always this
            // object's canonical name, whichever page sent the event.
            prop.put("ad_page", javaClass.canonicalName)

            // With a null argument, no prop key is written at all.
            jsonObject?.run {
                json.put("prop", JsonHelper.combineJson(prop, jsonObject))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }


}
