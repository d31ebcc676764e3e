/*
 * Shows stored schedules in begin-time order. showSchedules reloads the list from storage on every
 * resume, on every "addSchedule" EventBus event and after "delete all". One adapter holds the rows
 * and reports taps. A tap puts the schedule into ScheduleDetailFragment's companion, then shows
 * that fragment in the child container. EventBus registration follows the view, from onViewCreated
 * to onDestroyView.
 */
package com.pelsaren.wejwklbfi.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.schedule.dialog.ScheduleAlarmHelper
import app.schedule.dialog.ScheduleDeleteDialog
import app.schedule.dialog.ScheduleItem
import app.schedule.dialog.getSchedules
import app.schedule.dialog.saveSchedules
import com.app.home.schedule.ScheduleDetailFragment
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The schedule tab: the schedules stored under "ddnz_schedule" by begin time; add opens
 * ScheduleActivity with a new schedule, a row opens its detail, "delete all" empties the list.
 */
class ThirdTabFragment : Fragment() {

    /**
     * The adapter outlives view recreation; only its items change.
     */
    val adapter = ScheduleListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_third_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_schedule)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The schedule is set before the transaction because the detail fragment reads it from its
        // companion; commitAllowingStateLoss lets the swap run even after state has been saved.
        adapter.onItemClick = { item ->
            ScheduleDetailFragment.schedule = item
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_schedule_detail, ScheduleDetailFragment())
                .commitAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_add_schedule).setOnClickListener {
            // Opens the editor with a default schedule from ScheduleAlarmHelper.
            ScheduleActivity.start(requireActivity(), 0, ScheduleAlarmHelper.createDefaultSchedule())
        }
        view.findViewById<View>(R.id.tv_delete_all).setOnClickListener {
            val dialog = ScheduleDeleteDialog(requireActivity(), true)
            dialog.listener = object : ScheduleDeleteDialog.OnConfirm {
                override fun onConfirm() {
                    // Saving an empty list then redisplaying shows the empty label.
                    saveSchedules(ArrayList())
                    showSchedules()
                }
            }
            dialog.show()
        }
        // Paired with the unregister in onDestroyView, so each new view registers once and
        // EventBus never sees a double registration.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume shows changes made in ScheduleActivity.
        showSchedules()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** SaveScheduleAction and the detail post "addSchedule" when the stored list changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // The view check matters because showSchedules calls requireView, which throws once the
        // view is gone.
        if (event == "addSchedule" && view != null) showSchedules()
    }

    fun showSchedules() {
        // Sorted by year, then month, day, hour and minute, so 9:30 on a day comes before 10:00 on
        // the same day.
        val items = getSchedules().sortedWith(compareBy({ it.beginYear }, { it.beginMonth }, { it.beginDay }, { it.beginHour }, { it.beginMinute }))
        adapter.items = items
        adapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.tv_schedule_empty).visibility =
            if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    class ScheduleListAdapter : RecyclerView.Adapter<ScheduleListAdapter.Holder>() {
        var items: List<ScheduleItem> = ArrayList()
        var onItemClick: ((ScheduleItem) -> Unit)? = null

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val content: TextView = view.findViewById(R.id.tv_item_schedule_content)
            val time: TextView = view.findViewById(R.id.tv_item_schedule_time)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_schedule, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            // Schedules with notify set get a check mark before their text.
            holder.content.text = if (item.notify) "✓ " + item.content else item.content
            holder.time.text = "%d-%d-%d  %d:%02d".format(item.beginYear, item.beginMonth, item.beginDay, item.beginHour, item.beginMinute)
            // The listener is set on every bind so it always carries this row's item.
            holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        }
    }
}
