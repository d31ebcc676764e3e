/*
 * Builds default schedules and sets alarm-clock alarms for schedule reminders. armNextReminder
 * turns the schedule's begin date and time, minus each reminder's offset, into absolute trigger
 * times. It picks the earliest one after a cutoff and passes the remaining delay, in whole
 * seconds, to scheduleAlarm. scheduleAlarm registers an AlarmManager alarm clock that fires a
 * broadcast to ScheduleAlarmReceiver keyed by the schedule id, and whose show intent opens
 * HomeActivity.
 */
package app.schedule.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import ad.mediation.price.CommonUtils
import com.app.home.HomeActivity
import com.app.home.schedule.ScheduleAlarmReceiver
import base.app.AppContextHolder
import java.util.Calendar

object ScheduleAlarmHelper {
    init {
        // 星期位掩码与对应名称
        CommonUtils.arrayListOf(1, 2, 4, 8, 16, 32, 64)
        CommonUtils.arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    }

    fun createDefaultSchedule(): Schedule {
        val current = CommonUtils.getCurrentDate()!!
        return Schedule(
            "", 0, 0, 0, "",
            current[0], current[1], current[2],
            0, 0, 0, 0, 0, 0, 0,
            ArrayList(),
            0, 0, "", ""
        )
    }

    fun currentMinuteOfDay(): Int {
        val cal = Calendar.getInstance()
        // Minutes since midnight; for example, 14:35 gives 14*60+35 = 875.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
    }

    /** Sets an alarm clock that fires after delaySeconds; its show intent opens the home screen on tab 1 */
    fun scheduleAlarm(schedule: Schedule, delaySeconds: Int) {
        val am = AppContextHolder.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The 1000L multiplier keeps the arithmetic in Long, so large delays don't overflow Int.
        val triggerTime = System.currentTimeMillis() + delaySeconds * 1000L
        val contentIntent = PendingIntent.getActivity(
            AppContextHolder.context,
            9996,
            Intent(AppContextHolder.context, HomeActivity::class.java).apply {
                putExtra("open_tab", 1)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val receiverIntent = Intent(AppContextHolder.context, ScheduleAlarmReceiver::class.java).apply {
            putExtra("schedule_id", schedule.id)
            putExtra("trigger_at", triggerTime)
        }
        // The schedule id is the request code, so each schedule gets its own broadcast
        // PendingIntent, and setting it again replaces that schedule's earlier alarm.
        val pendingReceiver = PendingIntent.getBroadcast(
            AppContextHolder.context,
            schedule.id,
            receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AlarmManagerCompat.setAlarmClock(am, triggerTime, contentIntent, pendingReceiver)
    }

    /**
     * Sets the alarm for the schedule's earliest reminder later than [after]: its begin time minus the
     * reminder's offset. Called on save, and by ScheduleAlarmReceiver when a reminder goes off.
     */
    fun armNextReminder(schedule: Schedule, after: Long = System.currentTimeMillis()) {
        // Calendar months are 0-based, hence beginMonth - 1; clear() zeroes the seconds and
        // milliseconds, so the begin time falls on the whole minute.
        val begin = Calendar.getInstance().apply { clear(); set(schedule.beginYear, schedule.beginMonth - 1, schedule.beginDay, schedule.beginHour, schedule.beginMinute) }
        // Reminders whose secondsBefore() is null are skipped, and if no trigger is after the
        // cutoff nothing is armed; for example, a 10:00 begin with offsets 600 and 0 and a cutoff
        // of 09:55 gives 09:50 and 10:00, and only 10:00 remains.
        val trigger = schedule.remindList.orEmpty().mapNotNull { it.secondsBefore() }
            .map { begin.timeInMillis - it * 1000 }.filter { it > after }.minOrNull() ?: return
        val now = System.currentTimeMillis()
        // Rounds up to whole seconds so the alarm doesn't fire before the trigger; for example,
        // 1500 ms left gives (1500+999)/1000 = 2 s.
        scheduleAlarm(schedule, ((trigger - now + 999) / 1000).toInt())
    }
}
