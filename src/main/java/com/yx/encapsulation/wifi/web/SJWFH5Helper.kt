/*
 * Starts SJWFHtmlActivity and passes it a URL or stored key, a title and a type as intent extras
 * under the constants below.
 */
package com.yx.encapsulation.wifi.web

import android.content.Context
import android.content.Intent

/**
 * 轻量级的H5协助类
 */
object SJWFH5Helper {

    /**
     * 跳转页面参数：标题
     */
    const val ARG_TITLE = "title"

    /**
     * 跳转页面参数：URL
     */
    const val ARG_URL = "url"

    /**
     * 是否是协议跳转
     */
    const val ARG_TYPE = "type"

    /**
     * 展示特定网页
     */
    fun showWeb(context: Context?, url: String?, title: String?,type : Int = 0) {
     var intent =Intent()
        intent.putExtra(ARG_URL,url)
        intent.putExtra(ARG_TITLE,title)
        intent.putExtra(ARG_TYPE,type)
        // The context must not be null, because the !! operator throws before any activity starts.
        intent.setClass(context!!,SJWFHtmlActivity::class.java)
        context.startActivity(intent)
    }

}
