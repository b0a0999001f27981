package com.melnorex.weather.zq.bean

/** Feedback sent to the server. */
class BKFeedbackBean(var content: String? = null, var contact: String? = null)

/** Asks the server for a config value (the version info has configKey "version_message_info"). */
class BKUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** A config value: [configValue] holds the version info as JSON; [status] 1 = on. */
class BKUpdateBean(var configValue: String? = null, var status: Int = 0)

class IpRegion(var windowEnable: Boolean = false)

class GetTokenEvent
