/*
 * Handles the broadcast for one schedule reminder. It finds the schedule by id in the saved list,
 * arms the following reminder, and then picks a dialog or a notification. The dialog needs a
 * started, unfinished activity from ActivityStackManager. Otherwise it posts a notification whose
 * tap opens HomeActivity with open_tab 1.
 */
package com.app.home.schedule

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.schedule.dialog.ScheduleAlarmHelper
import app.schedule.dialog.ScheduleReminderDialog
import app.schedule.dialog.getSchedules
import com.app.home.HomeActivity
import com.zj.camera.pictorial.R
import timer.activity.ActivityStackManager

/**
 * The reminder alarm set by ScheduleAlarmHelper: arms the schedule's next reminder, then shows the
 * schedule in ScheduleReminderDialog over the screen in front (started), or, with none in front, as a
 * notification that opens home on the schedule tab. A schedule deleted since is not shown.
 */
class ScheduleAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives id 0, which matches only a schedule whose id is 0.
        val id = intent.getIntExtra("schedule_id", 0)
        val schedule = getSchedules().find { it.id == id } ?: return
        // the next reminder of this schedule, after the one that went off
        ScheduleAlarmHelper.armNextReminder(schedule, maxOf(System.currentTimeMillis(), intent.getLongExtra("trigger_at", 0)))
        // lastOrNull takes the most recently added activity that is not finishing and is at least
        // STARTED; activities that are not a LifecycleOwner never qualify.
        val activity = ActivityStackManager.activities.lastOrNull {
            !it.isFinishing && (it as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
        }
        if (activity != null) {
            ScheduleReminderDialog(activity, schedule).show()
            return
        }
        // The schedule id is the request code, so each schedule keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE lets no
        // sender change them.
        val open = PendingIntent.getActivity(context, id,
            Intent(context, HomeActivity::class.java).putExtra("open_tab", 1),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Posted on the channel Notifa, with the start time as the title: hour 9 and minute 5 give
        // 9:05.
        val notification = NotificationCompat.Builder(context, "Notifa")
            .setSmallIcon(R.mipmap.icon_schedule_recycler_remind)
            .setContentTitle("%d:%02d".format(schedule.beginHour, schedule.beginMinute))
            .setContentText(schedule.content)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Notifying with the schedule id replaces an earlier notice for the same schedule instead
        // of adding a second one.
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}
