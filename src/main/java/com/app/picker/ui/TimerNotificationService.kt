package com.app.picker.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zj.camera.pictorial.R
import timer.state.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerNotificationService : Service() {
    val eventBus: EventBus = EventBus.getDefault()
    override fun onCreate() {
        super.onCreate()
        // Registration is paired with unregister in onDestroy, so events stop once the service is
        // destroyed.
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventEntity: RefreshEvent) {
        // Any RefreshEvent ends the foreground state. On O and above, stopForeground(true)
        // also removes the notification but does not stop the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }

    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // On O and above the service is kept in the foreground with a notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id TimerFragment cancels when a new countdown starts.
            val notificationId= 9999
            val channel = NotificationChannel("Notifa","timer_news",
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Runs on every start command; creating a channel with an existing id leaves the
            // existing channel in place.
            notificationManager.createNotificationChannel(channel)
            val notification: Notification = NotificationCompat.Builder(application,"Notifa")
                .setSmallIcon(R.mipmap.push_icon)
                .build()
            startForeground(notificationId,notification)
        }
        // The system will not recreate this service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

}
