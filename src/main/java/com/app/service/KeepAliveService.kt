/*
 * Each start rebuilds the ongoing notification and promotes the service to the foreground with it.
 * Because the id is fixed, repeated starts replace one notification rather than adding more.
 */
package com.app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zj.camera.pictorial.R

/**
 * Keeps the app's process in the foreground while the ad layer runs (started by
 * AdHelper.startKeepAliveService), with a quiet notification on the app's channel.
 */
class KeepAliveService : Service() {

    /**
     * Binding is refused, so the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, "Notifa")
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.mipmap.home_camera2)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after killing it, which calls this
        // method again with a null intent.
        return START_STICKY
    }

    companion object {
        const val NOTIFICATION_ID = 1002
    }
}
