/*
 * Builds analytics events and sends them through a shared ThinkingAnalyticsSDK instance. Each
 * event method passes its own fields to getJson. getJson wraps those fields under "prop" and adds
 * device and channel identifiers at the top level. The event method then adds "type" and
 * "event_cd" and calls track with an event name. sharedInstance must be assigned elsewhere before
 * events are sent; while it is null, every track call is skipped without error.
 */
package com.lanronex.utils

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
     * Every event method reaches this through a safe call, so events built while it is null are
     * dropped, not queued.
     */
    var sharedInstance: ThinkingAnalyticsSDK? = null

    fun startApp() {
        LogUtils.e("Analytics-start")
        try {
            val props = getJson(JSONObject())
            // type and event_cd sit at the top level beside the identifiers, not inside prop.
            props.put("type", "ubh")
            props.put("event_cd", "100000")
            sharedInstance?.track("app_start", props)
            LogUtils.e("Analytics-end")
        } catch (e: JSONException) {
            LogUtils.e("Analytics-start${e.printStackTrace()}")
        }
    }

    fun user_bind_wechat(open_id: String, unionid: String) {
        LogUtils.e("Analytics-start")
        try {
            // bind_time is the current epoch time in milliseconds, stored as a string.
            val props = getJson(JSONObject().putOpt("open_id", open_id).
            putOpt("unionid", unionid).
            putOpt("bind_time", System.currentTimeMillis().toString()))
            props.put("type", "ubh")
            props.put("event_cd", "100102")
            sharedInstance?.track("user_bind_wechat", props)
        } catch (e: JSONException) {
            LogUtils.e("Analytics-start${e.printStackTrace()}")
        }
    }



    /**
     * Page name constants; none of them is referenced inside this object.
     */
    const val home_page = "home_page"
    const val mine_page = "mine_page"
    const val money_page = "money_page"
    const val video_page = "video_page"
    const val get_page = "get_page"

    fun page_show(page: String) {
        try {
            val props = getJson(JSONObject().putOpt("page", page))
            props.put("type", "view")
            props.put("event_cd", "900201")
            Log.i("hh", "${props}")
            sharedInstance?.track("page_show", props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun view_show(page: String, view: String) {
        try {
            val props = getJson(JSONObject().putOpt("page", page).
            putOpt("view", view))
            props.put("type", "view")
            props.put("event_cd", "900301")
            Log.i("hh", "${props}")
            sharedInstance?.track("view_show", props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun view_click(page: String, view: String, sub_view: String) {
        try {
            val props = getJson(JSONObject().putOpt("page", page).
            putOpt("view", view).
            putOpt("sub_view", sub_view))
            props.put("type", "click")
            props.put("event_cd", "900302")
            Log.i("hh", "${props}")
            sharedInstance?.track("view_click", props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun sign_in(jsonObject: JSONObject) {
        try {
            // The caller's object becomes the prop content, so its fields appear under "prop" next
            // to ad_page.
            val props = getJson(jsonObject)
            props.put("type", "ubh")
            props.put("event_cd", "200104")
            Log.i("hh", "${props}")
            sharedInstance?.track("sign_in", props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Identifier fields come from JuliangAnalytics and from MMKV-stored strings. The stored
     * strings default to empty, except platform, which defaults to "default".
     */
    fun getJson(params: JSONObject?): JSONObject {
        val json = JSONObject()
        val prop = JSONObject()
        try {
            json.put("fingerprint", JuliangAnalytics.getFingerprint())
            json.put("oaid", JuliangAnalytics.getOaid())
            json.put("sn", JuliangAnalytics.getSn())
            json.put("imei", JuliangAnalytics.getImei())
            json.put("mac", JuliangAnalytics.getMac())
            json.put("idfa", JuliangAnalytics.getIdfa())
            json.put("ua", JuliangAnalytics.getUa())
            json.put("user_id", JuliangAnalytics.getUser_id())
            json.put("app_source", JuliangAnalytics.getApp_source())
            json.put("channel", JuliangAnalytics.getChannel())
            json.put("fid", YMmkvUtils.getString("fid",""))
            json.put("aid", YMmkvUtils.getString("aid",""))
            json.put("adx_id", YMmkvUtils.getString("adxId",""))
            json.put("platform", YMmkvUtils.getString("platform","default"))
            // ad_page is always the canonical name of XAnalytics itself, because this is the
            // object, not the calling screen.
            prop.put("ad_page",this.javaClass.canonicalName)
            // When params is null, no "prop" key is written; every caller in this object passes a
            // non-null object.
            params?.also {
                val combine = JsonHelper.combineJson(prop, it)
                json.put("prop", combine)
            }

        } catch (e: JSONException) {
            // The exception is only printed and the partly filled json is still returned, so an
            // event may go out with fewer fields.
            e.printStackTrace()
        }
        return json
    }
}
