/*
 * Posts today's weather as a low-importance ongoing notification. It creates the channel when
 * needed, then builds the notification with the city, temperature, range and air text, and a tap
 * opens the app's launch screen.
 */
package com.melnorex.weather.zq.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** Today's weather notification. */
object FrontxNotify {
    /**
     * Channel id; the same id is used to create the channel and to build the notification.
     */
    private const val CHANNEL = "weather_today"
    /**
     * The same id is used on every call, so a new notification replaces the one already shown.
     */
    const val NOTIFY_ID = 1001

    fun showNotification2(activity: Activity, city: String, temp: String, range: String, air: String, iconRes: Int) {
        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating a channel that already exists does not change
        // its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) nm.createNotificationChannel(NotificationChannel(CHANNEL, "今日天气", NotificationManager.IMPORTANCE_LOW))
        // If the package has no launch intent, an empty Intent is used instead.
        val open = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: Intent()
        // FLAG_IMMUTABLE exists only from API 23; later Android versions require either it or the
        // mutable flag on a PendingIntent.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) android.app.PendingIntent.FLAG_IMMUTABLE else 0
        // setOngoing keeps the notification from being swiped away.
        val notification = NotificationCompat.Builder(activity, CHANNEL)
            .setSmallIcon(iconRes)
            .setContentTitle("$city $temp")
            .setContentText("$range $air")
            .setContentIntent(android.app.PendingIntent.getActivity(activity, 0, open, flags))
            .setOngoing(true)
            .build()
        NotificationManagerCompat.from(activity).notify(NOTIFY_ID, notification)
    }
}
