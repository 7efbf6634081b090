/*
 * Keeps the game running as a foreground service with a silent ongoing notification, and hands
 * bound clients the binder built at construction. onCreate registers a notification channel on
 * Android O and later, builds the notification on that channel and calls startForeground.
 * onDestroy takes the service out of the foreground state. The binder field is filled in the init
 * block, so it exists before any bind request arrives.
 */
package com.velvatra.game

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources

class RalvoZaService : Service() {

    /**
     * Assigned once in the init block and returned from every onBind call, so all clients share
     * the same instance.
     */
    private val binder: Binder

    override fun onCreate() {
        AppMethodBeat.i(15996)
        super.onCreate()

        val mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotificationChannel exists only from API 26; on older versions NotificationCompat
        // ignores the channel id, so no channel is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("game_notification_channel_id_01",
                    "小游戏", NotificationManager.IMPORTANCE_DEFAULT)
            // Lights, vibration and sound are all switched off so the ongoing notification stays
            // silent.
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setSound(null, null)
            mManager.createNotificationChannel(channel)
        }

        // The channel id has to equal the one registered above so that on API 26 and later the
        // notification is attached to that silent channel.
        val mRecordingNotificationBuilder = NotificationCompat.Builder(this, "game_notification_channel_id_01")
        mRecordingNotificationBuilder.setSmallIcon(AppResources.Drawable2.ic_game_notification)
        mRecordingNotificationBuilder.setContentTitle("糖果")
        mRecordingNotificationBuilder.setContentText("你正在游戏")
        mRecordingNotificationBuilder.setDefaults(8)
        mRecordingNotificationBuilder.setSound(null)
        val notification = mRecordingNotificationBuilder.build()
        startForeground(8, notification)
        AppMethodBeat.o(15996)
    }

    override fun onDestroy() {
        AppMethodBeat.i(15997)
        super.onDestroy()
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true)
        AppMethodBeat.o(15997)
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    init {
        AppMethodBeat.i(15998)
        binder = RalvoZaService2()
        AppMethodBeat.o(15998)
    }
}
