/*
 * Shared compile-time constants: event names, a token-failure status code, key names, page and
 * status numbers for the box, ad type codes, dialog type numbers and a box countdown of 60000 ms.
 * Being const, they are inlined at each use site.
 */
package com.lanronex.ext

object XHgConstant {
    //事件
    const val EVENT_WX_LOGIN_SUCCESS = "event_wx_login_success"
    const val EVENT_WX_LOGIN_FAIL = "event_wx_login_fail"
    const val RED_AWARD_PROGRESS = "red_award_progress"
    const val GO_TO_WATCH_TV = "go_to_watch_tv"
    const val CLICK_TASK_BOX = "click_btn_task_box"

    //状态码
    const val TOKEN_FAIL = "501"

    //key
    const val LEFT_TIME = "leftTime"
    const val ECPM = "ecpm"
    const val FINGERPRINT = "fingerprint"
    const val REWARD_TYPE = "rewardType"
    const val COIN = "coin"
    const val COINRMB = "coinRMB"
    /**
     * This is "hgsp", while XWmConstans.APP_SOURCE is "hgdj", so the two are separate values.
     */
    const val APP_SOURCE = "hgsp"
    const val TOKEN = "token"
    const val DAILY = "daily"
    const val NEW_PERSON_GIFT = "1"
    const val CHECK_APP = "checkApp"

    //宝箱显示状态
    const val STATUS_BOX = "statusBox"

    /**
     * Box page ids run home 1, video 2, money 3, settings 4, but they are declared out of numeric
     * order.
     */
    const val VIDEO_PAGE_BOX = 2
    const val HOME_PAGE_BOX = 1
    const val MONEY_PAGE_BOX = 3
    const val SET_PAGE_BOX = 4
    //宝箱显示状态
    const val STATUS_CAN_AWARD = 1
    const val STATUS_BURIAL = 2
    const val STATUS_CAN_NOT_AWARD = 3

    //广告类型
    const val RED_PACKAGE_AD = 0
    /**
     * Ad type codes are strings, while RED_PACKAGE_AD is an Int.
     */
    const val WATCH_TYPE = "1011"
    const val DE_BLOCK_TYPE = "1012"
    const val DE_BLOCK_BOX_TYPE = "1013"
    const val DE_BLOCK_AD_TYPE = "1014"
    const val FLOAT_RED_AWARD_TYPE = "1112"
    const val WATCH_GET_MONEY_TYPE = "1111"

    //弹窗类型
    const val RED_DIALOG = 1
    const val DAILY_TASK_DIALOG = 2
    const val WATCH_TV_DIALOG = 3
    const val DEBLOCK_TV_DIALOG = 4
    const val DEBLOCK_BOX_DIALOG = 5

    //时间
    const val BOX_COUNT_TIME = 60000L
}
