// Small replacement for PersistentCookieJar (no registry serves it), written from its callers.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** The cookies in memory, one per name, domain and path (a newer one replaces the older). */
class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[key(it)] = it }

    fun remove(cookie: Cookie) = cookies.remove(key(cookie))

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    private fun key(c: Cookie) = "${if (c.secure) "https" else "http"}://${c.domain}${c.path}|${c.name}"
}
