/*
 * Keeps fixed string identifiers, one for each ad placement named in its comment: rewarded videos
 * on the home page, the splash screen, and a banner plus a rewarded video for each feature page.
 * The values are opaque and are meant to be passed on unchanged.
 */
package com.yx.encapsulation.wifi.config

/**
 * Every member is a const val String, so each can be used wherever a compile-time constant is
 * required.
 */
object SJWFPOS {
    /**  首页激励视频  */
    const val IN_MAIN_XV = "VstYnoGzakFqVks5GHLFlg=="
    /**  首页退出激励视频  */
    const val IN_MAIN_XV_BACK = "4x8STithipGF/bL4GnwgYg=="
    /**  开屏  */
    const val IN_SPLASH = "0Zy30LtDI/XdM3NAaOo4og=="

    /**  垃圾流程页 banner 广告  */
    const val IN_KEY_BATTERY_BANNER= "L2XNS94zbJaGM2lPyyqX6Q=="
    /**  垃圾流程页 激励视频  */
    const val IN_KEY_BATTERY_VIDEO = "BWhTuSPk/FwfCkVIq6abTA=="
    /**  进入垃圾深度清理banner 广告  */
    const val IN_DEEP_BANNER = "yAjfg0Gh9PLCTxW7CLS9Fg=="
    /**  垃圾深度清理结果页激励视频  */
    const val IN_DEEP_VIDEO = "HnMlXKQu2v8X4zXXkWa17w=="
    /**  手机降温banner 广告  */
    const val IN_PHONE_COOLING_BANNER = "d1zCoWqYh6EOvaKT4fb9Tw=="
    /**  手机降温激励视频  */
    const val IN_PHONE_COOLING_VIDEO = "h7o71UM0ppGxyHjVyGgTVg=="
    /**  进入手机网速提升banner 广告  */
    const val IN_NOW_SPEED_BANNER = "lqOVL7SkMR0F2TIXql6Suw=="
    /**  手机加速激励视频  */
    const val IN_NOW_SPEED_VIDEO = "U1Nf9MTBe0yJ5K7DdZf/7g=="

    //wifi 加速banner
    const val IN_WIFI_SPEED_TEST_BANNER ="/2YT+9AhYX4bBBPvC0q84A=="
    //wifi加速激励视屏
    const val IN_WIFI_SPEED_TEST_VIDEO ="FkAr7HtmW+iBD+q0cVx/EQ=="

    //wifi保护banner
    const val IN_WIFI_RUBBING_NET_BANNER="XzS/IMBFzLtVeP9RvrJveg=="
    /**  wifi保护激励视频  */
    const val IN_WIFI_RUBBING_NET_VIDEO="KUSAwGqY9aPq/wI/oYE/qA=="
}
