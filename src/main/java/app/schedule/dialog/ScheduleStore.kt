/*
 * Keeps the schedule and category lists as Gson JSON strings under two fixed MMKV keys, read
 * through CommonUtils.getMmkvString and written through CommonUtils.putValue. Every change
 * rewrites a whole list: updateSchedule loads with getSchedules, edits in memory and stores with
 * saveSchedules.
 */
package app.schedule.dialog

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelsaren.wejwklbfi.schedule.Category
import ad.mediation.price.CommonUtils

/**
 * 本地日程数据读写。
 */

fun getCategories(): ArrayList<Category> {
    val categoryStr = CommonUtils.getMmkvString("ddnz_schedule_category")
    // An empty or missing string yields a fresh empty list, so callers can add to the result.
    if (TextUtils.isEmpty(categoryStr)) {
        return ArrayList()
    } else {
        val categoryList: List<Category> = Gson().fromJson(
            categoryStr,
            object : TypeToken<List<Category>>() {}.type
        )
        // Gson builds an ArrayList for a List target, which is what lets this cast hold.
        return categoryList as ArrayList<Category>
    }
}

fun updateSchedule(item: ScheduleItem) {
    Log.e("updateSchedule", item.notify.toString())
    val scheduleList = getSchedules()
    // Every entry whose id matches gets all fields copied over; with no match the list is saved
    // unchanged.
    scheduleList.forEach {
        if (it.id == item.id) {
            it.date = item.date
            it.id = item.id
            it.type = item.type
            it.subType = item.subType
            it.content = item.content
            it.beginYear = item.beginYear
            it.beginMonth = item.beginMonth
            it.beginDay = item.beginDay
            it.beginHour = item.beginHour
            it.beginMinute = item.beginMinute

            it.endYear = item.endYear
            it.endMonth = item.endMonth
            it.endDay = item.endDay
            it.endHour = item.endHour
            it.endMinute = item.endMinute

            it.remindList = item.remindList
            it.repeatSetting = item.repeatSetting
            it.categoryId = item.categoryId
            it.categoryString = item.categoryString
            it.remarksString = item.remarksString
            it.notify = item.notify
        }
    }
    saveSchedules(scheduleList)
}

fun getSchedules(): ArrayList<ScheduleItem> {
    val scheduleStr = CommonUtils.getMmkvString("ddnz_schedule")
    if (TextUtils.isEmpty(scheduleStr)) {
        return ArrayList()
    } else {
        val scheduleList: List<ScheduleItem> = Gson().fromJson(
            scheduleStr,
            object : TypeToken<List<ScheduleItem>>() {}.type
        )
        return scheduleList as ArrayList<ScheduleItem>
    }
}

fun saveSchedules(scheduleList: List<ScheduleItem>) {
    // An empty list is stored as an empty string, which getSchedules reads back as an empty list.
    if (scheduleList.isEmpty()) {
        CommonUtils.putValue("ddnz_schedule", "")
        return
    } else {
        CommonUtils.putValue("ddnz_schedule", Gson().toJson(scheduleList))
    }
}

fun saveCategories(categoryList: List<Category>) {
    // Unlike saveSchedules, an empty list is written as "[]", which getCategories parses to an
    // empty list.
    CommonUtils.putValue("ddnz_schedule_category", Gson().toJson(categoryList))
}
