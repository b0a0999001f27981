/*
 * Replacement server (stand-in): device login and the ip region.
 */
package server

/**
 * Logs in by deviceId, else fingerprint, failing 400 without either.
 */
object AccountRoutes {
    fun register(server: ReplacementServer) {
        server.route("user/v1/loginById") { call ->
            val device = call.param("deviceId")?.takeIf { it.isNotBlank() } ?: call.param("fingerprint")
            if (device.isNullOrBlank()) call.fail(400, "deviceId missing")
            else call.users.login(device).let { call.ok(mapOf("token" to it.token, "userId" to it.id)) }
        }
        server.route("app-customer-web/ip-region/view-ip") { call -> call.ok(mapOf("windowEnable" to true)) }
    }
}
