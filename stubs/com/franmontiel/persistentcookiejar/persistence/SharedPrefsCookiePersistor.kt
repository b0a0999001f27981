// Small replacement for PersistentCookieJar (no registry serves it), written from its callers.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Keeps the persistent cookies in shared preferences "CookiePersistence", each as its Set-Cookie text. */
class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = "https://${key.substringAfter('|').substringBefore('|')}/".toHttpUrlOrNull()
        if (url == null || value !is String) null else Cookie.parse(url, value)
    }

    fun saveAll(cookies: Collection<Cookie>) = prefs.edit().apply {
        cookies.forEach { putString(key(it), it.toString()) }
    }.apply()

    fun removeAll(cookies: Collection<Cookie>) = prefs.edit().apply {
        cookies.forEach { remove(key(it)) }
    }.apply()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}"
}
