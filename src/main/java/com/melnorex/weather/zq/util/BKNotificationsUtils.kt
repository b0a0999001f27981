/*
 * Checks whether the app may show notifications: once for the app as a whole, and once for a
 * single channel.
 */
package com.melnorex.weather.zq.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object BKNotificationsUtils {
    fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** False when the channel [channelId] is switched off (API 26+). */
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        // Below API 26 there are no channels, so only the app-wide switch applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(channelId)
        // A channel that does not exist yet counts as enabled. Only importance NONE, meaning the
        // user switched the channel off, gives false.
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
