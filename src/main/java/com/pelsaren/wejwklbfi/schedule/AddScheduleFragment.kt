/*
 * Drives a form for creating or editing one schedule entry. It fills the begin and end times,
 * reminders, repeat rule, category and remark either from a ScheduleItem or from the current
 * clock, and keeps the labels in step with those fields. initData chooses between a new entry and
 * an existing one, so schedule must be set before it runs. initFView wires throttled clicks that
 * each go through AdHelper.showDoubleInterstitial with a launcher object, and results arriving in
 * onActivityResult are stored before the matching label is redrawn. updateRemindView and
 * updateRepeatLabel read the shared begin fields, and an ad timer lives only between onResume and
 * onPause.
 */
package com.pelsaren.wejwklbfi.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.home.camera.BaseFragment
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R
import kotlinx.android.synthetic.main.fragment_add_schedule.*

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit

import ad.luck.support.AdHelper
import common.ui.util.ActionCallback
import app.schedule.dialog.DateTimePickerDialog
import common.schedule.data.model.LunarCalendarUtils
import app.schedule.dialog.ScheduleItem
import app.schedule.dialog.getCategories
import app.schedule.dialog.getSchedules
import ad.mediation.price.CommonUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the form state in plain fields rather than in the views, and every label is rebuilt from
 * these fields. The RecyclerView adapter is created in initFView and is null before that.
 */
class AddScheduleFragment : BaseFragment() {

    /**
     * Begin date and time. The month is 1-based, so Calendar.MONTH + 1 is stored here. The
     * end fields hold the end time, and 0 means it was never set.
     */
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    var endHour = 0
    var endMinute = 0

    lateinit var dialog: DateTimePickerDialog

    /**
     * The entry being edited. It must be assigned before initData runs, and an id of 0 marks a new
     * entry.
     */
    lateinit var schedule: ScheduleItem

    /**
     * Pads minutes to two digits, so 5 is shown as 05. Hours, days and months are not padded.
     */
    var timeFormat = DecimalFormat("00")

    /**
     * Reminder settings in display order. updateRemindView treats an empty list as no reminder,
     * one item as a single label, and two or more as a list.
     */
    var remindList: MutableList<RemindItem>? = ArrayList()

    /**
     * Created at the current time and used as the source of the default begin time.
     * updateRemindView then reuses it as scratch, so after a reminder preview it holds the
     * reminder time rather than the current time.
     */
    val c: Calendar = Calendar.getInstance()

    /**
     * Id for the entry shown in the form. An existing entry keeps its own id, and a new one gets
     * the next number.
     */
    var scheduleId = 0

    /**
     * Non-null only while the fragment is resumed. It is handed to the ad helper and cancelled in
     * onPause.
     */
    var timer: Timer? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // An id of 0 means a new entry, whose fields come from the clock. Otherwise every field is
        // copied from schedule.
        if(schedule.id == 0){
            // Numbering starts at 1 when no schedules exist. Otherwise the id is one more than the
            // int read under the key schedule_id.
            scheduleId = if(getSchedules().size == 0){
                1
            }else{
                CommonUtils.decodeIntOrZero("schedule_id") + 1
            }
            year = c.get(Calendar.YEAR)
            // Calendar.MONTH is 0-based, so January (0) is stored as 1.
            month = c.get(Calendar.MONTH) + 1
            day = c.get(Calendar.DAY_OF_MONTH)
            hour = c.get(Calendar.HOUR_OF_DAY)
            minute = c.get(Calendar.MINUTE)
            add_schedule_begin_time_date.text = "${year}-${month}-${day}  ${hour}:${timeFormat.format(minute)}"
            // A new entry starts with one reminder of type 2, which updateRemindView shows as an
            // on-time reminder at the begin time.
            remindList!!.add(RemindItem(2, 0))
            updateRemindView()
        }
        else{
            scheduleId = schedule.id
            add_schedule_edit.setText(schedule.content)
            year = schedule.beginYear
            month = schedule.beginMonth
            day = schedule.beginDay
            hour = schedule.beginHour
            minute = schedule.beginMinute
            endYear = schedule.endYear
            endMonth = schedule.endMonth
            endDay = schedule.endDay
            endHour = schedule.endHour
            endMinute = schedule.endMinute
            add_schedule_begin_time_date.text = "${year}-${month}-${day}  ${hour}:${timeFormat.format(minute)}"
            // The end label is filled when an end is set; an unset end keeps every field at 0.
            if(endYear > 0){
                add_schedule_end_time_date.text = "${endYear}-${endMonth}-${endDay}  ${endHour}:${timeFormat.format(endMinute)}"
            }
            // toMutableList builds a new list, so later edits in this form do not touch the
            // entry's own list.
            remindList = schedule.remindList?.toMutableList()
            repeatType = schedule.repeatSetting
            categoryId = schedule.categoryId
            categoryName = schedule.categoryString
            remark = schedule.remarksString
            // TextUtils.isEmpty is true for both null and "", so either one shows the
            // uncategorized label instead.
            if(TextUtils.isEmpty(categoryName))
                add_schedule_type.text = "未分类"
            else add_schedule_type.text = categoryName

            add_schedule_remarks.text = remark

            updateRemindView()
            // Called after year, month and day are set, because the weekly and lunar labels are
            // computed from the begin date.
            updateRepeatLabel(repeatType)
        }

    }

    /**
     * The null check keeps one timer per resumed period. onPause clears it so the next resume
     * makes a new one, because a cancelled java.util.Timer cannot schedule again.
     */
    override fun onResume() {
        super.onResume()
        if(timer == null){
            timer = Timer()
            AdHelper.startAutoRefreshNative(requireActivity(),fl_a_container1,fl_a_container2,fl_a_container3,fl_a_container4,timer!!)

        }
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
    }

    override fun initFView() {
        // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber
        // registers twice, so this must run once per instance.
        EventBus.getDefault().register(this)
        //限制不给用户输入空格
        add_schedule_edit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Removes every space as it is typed by splitting on a space and joining the pieces,
            // so "a b c" becomes "abc". The setText call fires this listener again, but the new
            // text has no space, so it does not loop.
            override fun onTextChanged(s: CharSequence?, start:Int, before:Int, count:Int) {
                var text = s.toString()
                if(text.contains(" ")){
                    val strs = text.split(" ")
                    val sb = StringBuffer()
                    for (str in strs) {
                        sb.append(str)
                    }
                    add_schedule_edit?.setText(sb.toString())
                    // Puts the cursor back at the offset where the change started.
                    add_schedule_edit?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Asks the parent not to intercept touches while the finger is on the text box, so a drag
        // reaches the box. The parent is allowed to intercept again on ACTION_UP.
        add_schedule_edit?.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent ->
            //注意同时处理touch事件 请求对此要求的所有视图的不拦截
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking drops the pointer index bits, so multi-touch actions still compare equal to
            // ACTION_MOVE and ACTION_UP.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    // Focus is turned off while dragging and turned back on when the finger lifts.
                    add_schedule_edit?.isFocusable = false
                }
                MotionEvent.ACTION_UP -> {
                    //再次把焦点让给EditText
                    add_schedule_edit?.isFocusable = true
                    add_schedule_edit?.isFocusableInTouchMode = true
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event to the text box's own handling.
            false
        })
        // Each option row follows the same pattern. A listener calls
        // AdHelper.showDoubleInterstitial with a tag and a launcher bound to this fragment, and
        // clicks reach that listener through RxView.
        val beginTimeListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_start_time", BeginTimeDialogLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        // throttleFirst passes the first click of each 2-second window and drops the rest, so a
        // double tap fires once.
        RxView.clicks(add_schedule_begin_time_date)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { beginTimeListener.onEventClick() }
        val endTimeListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_end_time", EndTimeDialogLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        RxView.clicks(add_schedule_end_time_date)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { endTimeListener.onEventClick() }
        val remindListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_remind", ItemListActivityLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        RxView.clicks(add_schedule_remind)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { remindListener.onEventClick() }
        val repeatListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_repeat", TimeRangeActivityLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        RxView.clicks(add_schedule_repeat)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { repeatListener.onEventClick() }
        val typeListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_type", CategoryActivityLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        RxView.clicks(add_schedule_type)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { typeListener.onEventClick() }
        val remarksListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    requireActivity(),"add_schedule_remark",RemarksActivityLauncher(
                        this@AddScheduleFragment
                    )
                )
            }
        }
        RxView.clicks(add_schedule_remarks)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { remarksListener.onEventClick() }

        // The list is shown only when there are two or more reminders, and updateRemindView
        // toggles its visibility.
        rcv_add_schedule.layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
        // updateRemindView reaches the adapter through ?., so a call before this line skips the
        // list update.
        adapter = ReminderAdapter()
        rcv_add_schedule.adapter = adapter
    }

    /**
     * Redraws the reminder area from remindList and the begin fields. No items shows the
     * no-reminder label, one item shows a title and the time it fires, and two or more show a
     * count and fill the list. Single-item times are found by formatting the begin time, parsing
     * it back into a Calendar and subtracting the offset in seconds. remindList must be non-null
     * when this runs.
     */
    @SuppressLint("SetTextI18n")
    fun updateRemindView(){
        if(remindList!!.size <= 0){
            rcv_add_schedule.visibility = View.GONE
            add_schedule_remind_view1.setBackgroundColor(requireActivity().resources.getColor(R.color.color_999999,null))
            add_schedule_remind_title.text = "提醒"
            add_schedule_remind.text = "不提醒"
        }
        else if(remindList!!.size == 1){
            rcv_add_schedule.visibility = View.GONE
            add_schedule_remind_view1.setBackgroundColor(requireActivity().resources.getColor(R.color.color_999999,null))
            // Type 1 is shown the same way as an empty list. Type 2 fires at the begin time
            // itself, so it needs no calculation.
            when(remindList!![0].type){
                1 -> {
                    rcv_add_schedule.visibility = View.GONE
                    add_schedule_remind_view1.setBackgroundColor(requireActivity().resources.getColor(R.color.color_999999,null))
                    add_schedule_remind_title.text = "提醒"
                    add_schedule_remind.text = "不提醒"
                }
                2 -> {
                    add_schedule_remind_title.text = "正点提醒"
                    add_schedule_remind.text = "${year}-${month}-${day}  ${hour}:${timeFormat.format(minute)}"
                }
                // Five minutes is 300 seconds. From a begin time of 0:02, the label shows 23:57 on
                // the previous day, because Calendar.add rolls the date back.
                3 -> {
                    add_schedule_remind_title.text = "5分钟前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    // If parsing fails, calendar keeps the current time, and that time is what the
                    // label shows.
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -300)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // Copies the result into the shared c only to read its fields for the label.
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                // Types 4 to 8 repeat the type 3 steps with offsets of 600, 1800, 3600, 86400 and
                // 259200 seconds. These are 10 minutes, 30 minutes, 1 hour, 1 day and 3 days.
                4 -> {
                    add_schedule_remind_title.text = "10分钟前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -600)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                5 -> {
                    add_schedule_remind_title.text = "30分钟前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -1800)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                6 -> {
                    add_schedule_remind_title.text = "1小时前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -3600)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                7 -> {
                    add_schedule_remind_title.text = "1天前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -86400)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                8 -> {
                    add_schedule_remind_title.text = "3天前提醒"
                    val str = "${year}-${month}-${day} ${hour}:${minute}"
                    var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                    val calendar: Calendar = Calendar.getInstance()
                    try {
                        calendar.time = simpleDateFormat.parse(str);
                        calendar.add(Calendar.SECOND, -259200)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    c.time = calendar.time
                    add_schedule_remind.text = "${c.get(
                        Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"
                }
                9 -> {
                    // custom offset in minutes: 1 = minutes, 2 = hours, 3 = days
                    var beforeMinutes = 0
                    // data is the amount in the chosen unit. An unknown customType leaves
                    // beforeMinutes at 0, so the shown time equals the begin time and the title
                    // keeps its earlier text.
                    when(remindList!![0].customType){
                            1 -> {
                                add_schedule_remind_title.text = "${remindList!![0].data}分钟前提醒"
                                beforeMinutes = remindList!![0].data
                            }
                            2 -> {
                                add_schedule_remind_title.text = "${remindList!![0].data}小时前提醒"
                                beforeMinutes = remindList!![0].data * 60
                            }
                            3 -> {
                                add_schedule_remind_title.text = "${remindList!![0].data}天前提醒"
                                beforeMinutes = remindList!![0].data * 60 * 24
                            }
                            else -> {}
                    }
                        val str = "${year}-${month}-${day} ${hour}:${minute}"
                        // Example: customType 2 with data 3 gives 180 minutes, so the offset is
                        // -10800 seconds and a 14:00 begin shows as 11:00.
                        val offsetSeconds = -(beforeMinutes * 60)
                        var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm");
                        val calendar: Calendar = Calendar.getInstance()
                        try {
                            calendar.time = simpleDateFormat.parse(str);
                            calendar.add(Calendar.SECOND, offsetSeconds)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        c.time = calendar.time
                        add_schedule_remind.text = "${c.get(
                            Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  ${c.get(Calendar.HOUR_OF_DAY)}:${timeFormat.format(c.get(Calendar.MINUTE))}"

                }
                else -> {

                }
            }
        }else{
            // With two or more reminders, the list replaces the single time label and the row
            // background turns white.
            rcv_add_schedule.visibility = View.VISIBLE
            add_schedule_remind_view1.setBackgroundColor(requireActivity().resources.getColor(R.color.white,null))
            add_schedule_remind_title.text = "提醒次数"
            add_schedule_remind.text = "${remindList!!.size}次"
            // The begin time is copied into the adapter before setList, so the adapter holds the
            // current values when the list is applied.
            adapter?.apply {
                year = this@AddScheduleFragment.year
                month = this@AddScheduleFragment.month
                day = this@AddScheduleFragment.day
                hour = this@AddScheduleFragment.hour
                minute = this@AddScheduleFragment.minute
            }
            adapter?.setList(remindList)
        }
    }

    /**
     * Weekday bit mask: bit 0 is Monday through bit 6 is Sunday, and 0b01111111 means all seven
     * days. Types 3 to 6 reset it to 0.
     */
    var repeatFlags = 0

    /**
     * Repeat rule for the entry. updateRepeatLabel maps 0 to no repeat, 1 to daily, 2 to weekly, 3
     * to monthly, 4 to yearly, and 5 and 6 to lunar monthly and lunar yearly.
     */
    var repeatType = 0

    /**
     * Sets repeatFlags and the repeat label for a type. The weekly, monthly, yearly and lunar
     * cases read year, month and day, so the begin date must be set first.
     */
    @SuppressLint("SetTextI18n")
    fun updateRepeatLabel(type: Int){
        // Because the mask starts at 0, any type that sets no mask, including an unknown one,
        // leaves it at 0.
        repeatFlags = 0
        when(type){
            0 -> {
                repeatFlags = 0
                add_schedule_repeat.text = "不重复"
            }
            1 -> {
                repeatFlags = 0b01111111
                add_schedule_repeat.text = "每天"
            }
            2 -> {
                var weekday : String? = null
                var simpleDateFormat  = SimpleDateFormat("yyyy-MM-dd");
                // This local Calendar shadows the field c, so the shared one is not changed here.
                val c: Calendar = Calendar.getInstance()
                try {
                    c.time = simpleDateFormat.parse("${year}-${month}-${day}")
                    // DAY_OF_WEEK is mapped to a weekday name, and the name is then mapped to one
                    // bit. For a Wednesday begin date the mask is 0b00000100, which is 4.
                    weekday = when (c[Calendar.DAY_OF_WEEK]) {
                        Calendar.MONDAY -> {
                            "周一"
                        }
                        Calendar.TUESDAY -> {
                            "周二"
                        }
                        Calendar.WEDNESDAY -> {
                            "周三"
                        }
                        Calendar.THURSDAY -> {
                            "周四"
                        }
                        Calendar.FRIDAY -> {
                            "周五"
                        }
                        Calendar.SATURDAY -> {
                            "周六"
                        }
                        Calendar.SUNDAY -> {
                            "周日"
                        }
                        else -> {
                            null
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    // An empty name matches no weekday, so the inner when sets the mask to 0.
                    weekday = ""
                }
                if(weekday != null){
                    when(weekday){
                        "周一" -> { repeatFlags = 0b00000001 }
                        "周二" -> { repeatFlags = 0b00000010 }
                        "周三" -> { repeatFlags = 0b00000100 }
                        "周四" -> { repeatFlags = 0b00001000 }
                        "周五" -> { repeatFlags = 0b00010000 }
                        "周六" -> { repeatFlags = 0b00100000 }
                        "周日" -> { repeatFlags = 0b01000000 }
                        else -> { repeatFlags = 0 }
                    }
                }else{
                    repeatFlags = 0
                }
                add_schedule_repeat.text = "每$weekday"
            }
            3 -> {
                add_schedule_repeat.text = "每月${day}日"
            }
            4 -> {
                add_schedule_repeat.text = "每年${month}月${day}日"
            }
            5 -> {
                // convert is given the solar begin date. The label uses element 1 for the monthly
                // case and elements 0 and 1 for the yearly case.
                val result = LunarCalendarUtils.convert(year, month, day)
                add_schedule_repeat.text = "农历每月${result[1]}号"
            }
            6 -> {
                val result = LunarCalendarUtils.convert(year, month, day)
                add_schedule_repeat.text = "农历每年${result[0]}${result[1]}号"
            }
        }
    }

    /**
     * Created in initFView and null before then.
     */
    var adapter: ReminderAdapter? = null

    /**
     * Stays -1 until a category is loaded or chosen. A category result without the categoryId
     * extra sets it to 0.
     */
    var categoryId = -1

    var categoryName = ""

    var remark = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_schedule
    }

    /**
     * Acts only on RESULT_OK. 10001 replaces the reminder list, 10002 the repeat type, 10003 the
     * category id and name, and 10004 the remark, and each is followed by a redraw of its label.
     * Any other result code changes nothing.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                10001 -> {
                    // The returned remindSettingList replaces the whole list rather than merging
                    // into it.
                    remindList = (data?.getSerializableExtra("remindSettingList") as ArrayList<RemindItem>)
                    updateRemindView()
                }
                10002 -> {
                    // Defaults to 0, meaning no repeat, when the extra is missing.
                    repeatType = (data?.getIntExtra("repeatSettingState",0))!!
                    updateRepeatLabel(repeatType)
                }
                10003 -> {
                    categoryId = data!!.getIntExtra("categoryId",0)
                    categoryName = data?.getStringExtra("categoryString")!!
                    add_schedule_type.text = categoryName
                }
                10004 -> {
                    remark = data?.getStringExtra("remarkString")!!
                    add_schedule_remarks.text = remark
                }

            }

        }
    }

    /**
     * Unregisters the subscriber added in initFView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for every posted Category, but only a change to the selected
     * category matters. Its label is re-read from getCategories() by id, and setText(null) leaves
     * it empty if no category has that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(category: Category){
        if(category.id == categoryId){
            add_schedule_type.text = getCategories().find {
                it.id == category.id
            }?.data
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
