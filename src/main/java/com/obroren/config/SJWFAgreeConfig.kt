/*
 * Persists whether the user accepted the agreement as a boolean in the SPUtils store named
 * app_config. isAgree reads it back and returns false until saveAgreement has run.
 */
package com.obroren.config

import com.blankj.utilcode.util.SPUtils

/**
 * @desc 协议同意状态的Key-Value存储类
 */
object SJWFAgreeConfig {

    private const val CONFIG_NAME = "app_config"// 存储的文件名称
    private const val AGREEMENT_STATUS = "agreement_status"

    /**
     * 保存是否同意协议
     */
    fun saveAgreement(agree: Boolean) =
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS,agree)

    /**
     * 默认false
     */
    fun isAgree(): Boolean = SPUtils.getInstance(CONFIG_NAME)
        .getBoolean(AGREEMENT_STATUS, false)

}
