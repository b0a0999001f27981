/*
 * Groups string constants in one object; as const val, each is inlined at compile time into the
 * code that uses it.
 */
package com.yx.encapsulation.wifi.config

/**
 * Desc: 常量
 */
object SJWFConstans {
    const val PRE = "pre"
    /**
     * The value differs from the constant's name, so anything stored under this key is found by
     * the value, not the name.
     */
    const val IS_SHOW = "isShortcutCreated"
    const val MOB_PUSH_DEMO_INTENT = "intent"
    const val appNotifa="Notifa"
    const val TOKEN="token"
    const val USER_ID="user_id"
    const val FROM_STATU="from_statu"
    const val LOCK_IS_INIT_FAVITER="lock_is_init_faviter"
    const val GD_TIME="main_gd_time"
    const val GD_BACK_TIME="main_gd_back_time"

    //user
    const val AGREEMENT_USER="user_agreement"
    //privacy
    const val AGREEMENT_PRIVACY="privacy_agreement"

    const val AGREEMENT_SDK_LIST="sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST="detailed_list_agreement"
}
