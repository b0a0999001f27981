/*
 * Replacement server (stand-in): the weather endpoint. Answers each saved city from the small data file
 * stubs/server/weather-data.json, in the provider shape ("hf" or "moji") the file gives for that city.
 * Dates in the file are written relative to now as @{+Nd:pattern} (days) or @{+Nh:pattern} (hours).
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

object WeatherRoutes {
    private val DATA = File("stubs/server/weather-data.json")
    private val TOKEN = Regex("@\\{([+-]\\d+)([dh]):([^}]*)\\}")

    fun register(server: ReplacementServer) {
        server.route("weather/v1/getWeatherInfo") { call ->
            val cities = JsonParser.parseString(DATA.readText()).asJsonObject.getAsJsonArray("cities")
            val city = cities.map { it.asJsonObject }.firstOrNull { c ->
                listOf("province", "city", "area").all { c.get(it).asString == (call.param(it) ?: "") }
            }
            if (city == null) call.fail(400, "no weather for this city")
            else call.ok(dated(city.get("weather"), Calendar.getInstance()))
        }
    }

    /** A copy of [e] with every date token replaced by the date it stands for, counted from [now]. */
    private fun dated(e: JsonElement, now: Calendar): JsonElement = when {
        e is JsonObject -> JsonObject().also { o -> e.entrySet().forEach { (k, v) -> o.add(date(k, now), dated(v, now)) } }
        e is JsonArray -> JsonArray().also { a -> e.forEach { a.add(dated(it, now)) } }
        e is JsonPrimitive && e.isString -> JsonPrimitive(date(e.asString, now))
        else -> e
    }

    private fun date(s: String, now: Calendar): String = TOKEN.replace(s) { m ->
        val c = now.clone() as Calendar
        c.add(if (m.groupValues[2] == "d") Calendar.DAY_OF_MONTH else Calendar.HOUR_OF_DAY, m.groupValues[1].toInt())
        SimpleDateFormat(m.groupValues[3]).format(c.time)
    }
}
