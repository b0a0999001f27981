/*
 * Holds shared constants: numeric type and status codes, string keys and one time span.
 */
package com.yx.encapsulation.wifi.config

object SJWFConstant {
    const val PRIVACY_TYPE = 2002

    const val USER_PROTOCOL_TYPE = 2003

    //设置切换状态
    const val SETTING_SWITCH_STATE = "switch_state"
    /**
     * SWITCH_TYPE and the nearby 2001 to 2004 codes are distinct Ints, so none can be mistaken for
     * another in a comparison.
     */
    const val SWITCH_TYPE = 2000

    const val HELP_CONTACT_QQ = 2001

    /**
     * Evaluates to 2 × 60 × 1000 = 120000; the L suffix makes the whole product a Long.
     */
    const val BOX_COUNT_TIME = 2 * 60 * 1000L

    /**
     * The four box values run from 1 to 4 and are all distinct, so each can be told apart.
     */
    const val HOME_PAGE_BOX = 1
    const val VIDEO_PAGE_BOX = 2
    const val MONEY_PAGE_BOX = 3
    const val SET_PAGE_BOX = 4
    const val IS_FIRST_INTO_WELFARE = "is_first_into_welfare"

    //任务存在key
    const val AWARD_TIME_MAP = "awardTimeMap"
    //任务领取分钟
    const val SPEED_TIME = "speedAwardTimes"
    const val CLEAN_TIME = "cleanAwardTimes"
    const val WIFI_TIME = "wifiAwardTimes"
    const val SAFE_CHECK_TIME = "safeAwardTimes"
    const val COOL_DOWN_TIME = "coolDownAwardTimes"
    //可以领取
    const val STATUS_CAN_AWARD = 1
    //不可以领取
    const val STATUS_CAN_NOT_AWARD = 3
    //冷却中
    const val STATUS_COOL_DOWN = 2

    const val GO_TO_COMPLETE = 1000

    //任务可以领取次数
    const val TASK_CAN_TAKE = 1001
    const val TASK_CAN_TAKE_TOMORROW = 1002

    /**
     * These two codes are Strings, not Ints, so they only match string values.
     */
    const val RED_ALL_COOL_DOWN = "1100"
    const val TOKEN_FAIL = "501"
    const val APP_VERSION_TYPE = 2004
    const val RED_PACKAGE_AD=0
    const val WX_CODE_SOURCE="wx_code_source"
    const val WX_ENTRY_ACTIVITY="wx_entry_activity"

    const val WX_APPID="WX_APP_ID_PLACEHOLDER"

    const val TAKE_TEN_TIMES_RED_PACKET="takeTenTimesRedPacket"
}
