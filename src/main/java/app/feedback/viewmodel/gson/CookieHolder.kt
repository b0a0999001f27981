/*
 * Shares one cookie jar, cached in memory and persisted to shared preferences.
 */
package app.feedback.viewmodel.gson

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.melnorex.weather.zq.app.BKMyApplication

object CookieHolder {
    /**
     * Runs on first use, needing the application context to be available.
     */
    val persistor = SharedPrefsCookiePersistor(BKMyApplication.getContext())
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
