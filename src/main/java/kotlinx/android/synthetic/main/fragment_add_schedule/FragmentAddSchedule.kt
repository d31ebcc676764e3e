/*
 * Extension properties on Fragment for fragment_add_schedule. Each read goes through
 * requireView(), which throws IllegalStateException when the fragment has no view. The properties
 * therefore work only from the moment onCreateView returns until onDestroyView. Every read is a
 * fresh findViewById call, and nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.fragment_add_schedule

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zj.camera.pictorial.R

// The views of fragment_add_schedule that AddScheduleFragment uses (the removed synthetic-views plugin's properties).
val Fragment.add_schedule_edit: EditText get() = requireView().findViewById(R.id.add_schedule_edit)
/**
 * Any callback that can arrive after onDestroyView must check for a view before reading any of
 * these properties.
 */
val Fragment.add_schedule_begin_time_date: TextView get() = requireView().findViewById(R.id.add_schedule_begin_time_date)
val Fragment.add_schedule_end_time_date: TextView get() = requireView().findViewById(R.id.add_schedule_end_time_date)
val Fragment.add_schedule_remind: TextView get() = requireView().findViewById(R.id.add_schedule_remind)
val Fragment.add_schedule_remind_title: TextView get() = requireView().findViewById(R.id.add_schedule_remind_title)
val Fragment.add_schedule_repeat: TextView get() = requireView().findViewById(R.id.add_schedule_repeat)
val Fragment.add_schedule_type: TextView get() = requireView().findViewById(R.id.add_schedule_type)
val Fragment.add_schedule_remarks: TextView get() = requireView().findViewById(R.id.add_schedule_remarks)
/**
 * Typed as a plain View, so this id may be any view class in the layout.
 */
val Fragment.add_schedule_remind_view1: View get() = requireView().findViewById(R.id.add_schedule_remind_view1)
/**
 * The RecyclerView type is the cast, so if the layout changes this id to another class, the read
 * throws ClassCastException.
 */
val Fragment.rcv_add_schedule: RecyclerView get() = requireView().findViewById(R.id.rcv_add_schedule)
val Fragment.fl_a_container1: FrameLayout get() = requireView().findViewById(R.id.fl_a_container1)
val Fragment.fl_a_container2: FrameLayout get() = requireView().findViewById(R.id.fl_a_container2)
val Fragment.fl_a_container3: FrameLayout get() = requireView().findViewById(R.id.fl_a_container3)
val Fragment.fl_a_container4: FrameLayout get() = requireView().findViewById(R.id.fl_a_container4)
