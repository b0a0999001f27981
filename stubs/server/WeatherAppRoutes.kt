/*
 * Replacement server (stand-in): the weather app's own endpoints: the config values (the current
 * version for the update check) and feedback, which the server keeps.
 */
package server

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object WeatherAppRoutes {
    /** The server's config values by configKey; "version_message_info" is the current app version. */
    val configs = ConcurrentHashMap<String, String>()

    /** Feedback received: content, contact and the sender's user id (if logged in). */
    val feedbacks = CopyOnWriteArrayList<Map<String, String?>>()

    const val FEEDBACK_REPLY = "感谢您的反馈，我们会尽快处理"

    fun resetConfigs() {
        configs.clear()
        configs["version_message_info"] = Gson().toJson(
            mapOf("versionId" to "1.0.0", "versionBody" to "1.0.0", "downloadUrl" to "https://download.example/weather.apk", "mustUpdate" to 0)
        )
    }

    init {
        resetConfigs()
    }

    fun register(server: ReplacementServer) {
        server.route("gj_app/v1/configInfo/list.json") { call ->
            val value = configs[call.param("configKey") ?: ""]
            if (value == null) call.ok(null) else call.ok(mapOf("configKey" to call.param("configKey"), "configValue" to value, "status" to 1))
        }
        server.route("gj_app/v1/feedback/add.json") { call ->
            val content = call.param("content")
            if (content.isNullOrBlank()) call.fail(400, "反馈内容不能为空")
            else {
                feedbacks.add(mapOf("content" to content, "contact" to call.param("contact"), "userId" to call.user?.id?.toString()))
                call.ok(FEEDBACK_REPLY)
            }
        }
    }
}
