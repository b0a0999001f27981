/*
 * Request fields: app source, channel name and config key, each nullable.
 */
package com.talrevo.base.data.makemoneybean

data class SJWFUpdateRequest(var appSource: String? = null, var channelName: String? = null, var configKey: String? = null)
