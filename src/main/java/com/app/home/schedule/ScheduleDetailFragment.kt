/*
 * Shows one schedule read from the static companion field, which the caller must set before adding
 * the fragment. The texts are filled once in onViewCreated. Edit opens ScheduleActivity on the
 * schedule, and delete rewrites the saved list without it after confirmation. The switch opens
 * ScheduleRepeatDialog, whose callback ScheduleTipSwitchListener receives this fragment. Every
 * exit goes through close, which removes the fragment and posts the string addSchedule on the
 * EventBus.
 */
package com.app.home.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.schedule.dialog.ScheduleDeleteDialog
import app.schedule.dialog.ScheduleItem
import app.schedule.dialog.ScheduleRepeatDialog
import app.schedule.dialog.ScheduleTipSwitchListener
import app.schedule.dialog.getSchedules
import app.schedule.dialog.saveSchedules
import com.pelsaren.wejwklbfi.schedule.ScheduleActivity
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus

/**
 * One schedule opened from the schedule tab: its fields, the "done" switch (asked through
 * ScheduleRepeatDialog), edit and delete.
 */
class ScheduleDetailFragment : Fragment() {

    companion object {
        /**
         * Shared by all instances. Reading it before any assignment throws
         * UninitializedPropertyAccessException. The click handlers read this field again rather
         * than the local item, so a later assignment changes what an open fragment edits or
         * deletes.
         */
        lateinit var schedule: ScheduleItem
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_schedule_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root takes the taps, so they do not pass through to views under the
        // fragment.
        view.isClickable = true
        val item = schedule
        view.findViewById<TextView>(R.id.tv_detail_content).text = item.content
        // Day, month and hour are not padded, and the minute is padded to two digits: hour 9 and
        // minute 5 show as 9:05.
        var time = "%d-%d-%d  %d:%02d".format(item.beginYear, item.beginMonth, item.beginDay, item.beginHour, item.beginMinute)
        // An endYear of 0 or less means there is no end, so only the start is shown.
        if (item.endYear > 0) {
            time += " ~ %d-%d-%d  %d:%02d".format(item.endYear, item.endMonth, item.endDay, item.endHour, item.endMinute)
        }
        view.findViewById<TextView>(R.id.tv_detail_time).text = time
        // A null or empty reminder list shows 不提醒; otherwise the reminder titles are joined with
        // 、.
        view.findViewById<TextView>(R.id.tv_detail_remind).text =
            item.remindList.orEmpty().joinToString("、") { it.title() }.ifEmpty { "不提醒" }
        // repeatSetting indexes the seven labels 0..6; any other value shows an empty text instead
        // of throwing.
        view.findViewById<TextView>(R.id.tv_detail_repeat).text =
            arrayOf("不重复", "每天", "每周", "每月", "每年", "农历每月", "农历每年").getOrElse(item.repeatSetting) { "" }
        // An empty category shows 未分类.
        view.findViewById<TextView>(R.id.tv_detail_category).text = item.categoryString.ifEmpty { "未分类" }
        view.findViewById<TextView>(R.id.tv_detail_remarks).text = item.remarksString
        val tipSwitch = view.findViewById<ImageView>(R.id.schedule_details_tip_switch)
        // The switch state is set from notify only here, when the view is created.
        tipSwitch.isSelected = item.notify
        tipSwitch.setOnClickListener {
            // The dialog gets the current notify value of the companion schedule.
            val dialog = ScheduleRepeatDialog(requireActivity(), schedule.notify)
            dialog.callback = ScheduleTipSwitchListener(this)
            dialog.show()
        }
        view.findViewById<View>(R.id.tv_detail_back).setOnClickListener { close() }
        view.findViewById<View>(R.id.tv_detail_edit).setOnClickListener {
            // The fragment closes right after the editor starts, so coming back from the editor
            // does not return to this detail.
            ScheduleActivity.start(requireActivity(), 0, schedule)
            close()
        }
        view.findViewById<View>(R.id.tv_detail_delete).setOnClickListener {
            val dialog = ScheduleDeleteDialog(requireActivity(), false)
            dialog.listener = object : ScheduleDeleteDialog.OnConfirm {
                override fun onConfirm() {
                    // Reloads the saved list, drops every entry with this id, and saves the rest;
                    // no other fields are compared.
                    saveSchedules(getSchedules().filter { it.id != schedule.id })
                    close()
                }
            }
            dialog.show()
        }
    }

    fun close() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        // Posted on every close, whether or not anything changed.
        EventBus.getDefault().post("addSchedule")
    }
}
