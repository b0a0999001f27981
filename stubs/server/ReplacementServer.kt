/*
 * Replacement server (stand-in, not the real backend): the app's backend can't be had, so this small
 * HTTP server on this machine answers the app's three API families (weather, make money, welfare)
 * from one user store. The start command and the tests start it; the setting HOST_SETTING points
 * every API client at it.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class ReplacementServer(port: Int = 0) {
    val users = UserStore()
    private val gson = Gson()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        http.createContext("/") { handle(it) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "replacement-server").apply { isDaemon = true } }
        ROUTES.forEach { it(this) }
    }

    /** Registers [handler] for [path]; doubled slashes count as one ("user//v1/x" = "user/v1/x"). */
    fun route(path: String, handler: (Call) -> Any?) {
        routes[normalize(path)] = handler
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): ReplacementServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = normalize(ex.requestURI.path)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val type = headers["content-type"] ?: ""
        val json = if (body.isNotBlank() && !type.contains("form-urlencoded")) {
            runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        } else null
        val form = if (type.contains("form-urlencoded")) parseQuery(body) else emptyMap()
        val call = Call(ex.requestMethod, path, headers, parseQuery(ex.requestURI.rawQuery ?: ""), form, json, users)
        val handler = routes[path]
        val answer = if (handler == null) mapOf("code" to 404, "message" to "no such path: $path", "data" to null)
        else runCatching { handler(call) }.getOrElse { mapOf("code" to 500, "message" to (it.message ?: "error"), "data" to null) }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (handler == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The setting that every API client reads for its host (a system property). */
        const val HOST_SETTING = "app.api.host"

        /** Each API family registers its paths here. */
        val ROUTES = mutableListOf<(ReplacementServer) -> Unit>(AccountRoutes::register, EarnRoutes::register, WeatherAppRoutes::register, WeatherRoutes::register)

        private fun normalize(path: String) = path.replace(Regex("/+"), "/").trim('/')

        private fun parseQuery(q: String): Map<String, String> = q.split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

        /** Runs the server alone: `ReplacementServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ReplacementServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("replacement server at ${server.url}")
        }
    }
}

/** One request as the handlers see it. */
class Call(
    val method: String,
    val path: String,
    val headers: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val json: JsonObject?,
    val users: UserStore,
) {
    /** A parameter from the JSON body, the form body or the query, in that order. */
    fun param(name: String): String? =
        json?.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: form[name] ?: query[name]

    /** The user whose token the request carries, or null. */
    val user: User? get() = users.byToken(headers["token"])

    fun ok(data: Any?, code: Int = 200) = mapOf("code" to code, "message" to "success", "data" to data, "success" to true)

    fun fail(code: Int, message: String) = mapOf("code" to code, "message" to message, "data" to null, "success" to false)
}
