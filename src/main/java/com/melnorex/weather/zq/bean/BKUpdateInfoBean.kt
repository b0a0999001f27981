package com.melnorex.weather.zq.bean

/** The version config (configValue of "version_message_info"). mustUpdate 1 = the update can't be skipped. */
class BKUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Int? = null
}
