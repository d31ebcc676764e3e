package com.pelsaren.wejwklbfi.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.schedule.dialog.ScheduleItem
import com.zj.camera.pictorial.R

/**
 * The schedule tab: the schedules stored under "ddnz_schedule", newest begin first; add opens
 * ScheduleActivity with a new schedule, a row opens its detail.
 */
class ThirdTabFragment : Fragment() {

    val adapter = ScheduleListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_third_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_schedule)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        showSchedules(ArrayList())
    }

    fun showSchedules(items: List<ScheduleItem>) {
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
            holder.content.text = item.content
            holder.time.text = "%d-%d-%d  %d:%02d".format(item.beginYear, item.beginMonth, item.beginDay, item.beginHour, item.beginMinute)
            holder.itemView.isSelected = item.notify
            holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        }
    }
}
