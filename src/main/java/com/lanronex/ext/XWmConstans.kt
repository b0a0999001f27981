/*
 * Key names for stored or sent values; APP_SOURCE and USER_ID are var, so any code can reassign
 * them at runtime.
 */
package com.lanronex.ext

object XWmConstans {
    const val AD_Time = "adtime"
    const val SHOW_TIME = "showTime"
    const val WATCH_AD_NUMBER = "watch_ad_number"
    const val WATCH_AD_MAX_NUMBER = "watch_ad_max_number"
    var APP_SOURCE : String = "hgdj"
    var USER_ID :String = "userId"
}
