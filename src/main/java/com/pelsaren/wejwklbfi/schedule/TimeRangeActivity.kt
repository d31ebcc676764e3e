/*
 * Shows the seven repeat choices as a single-choice list, and a row's position is its repeat type.
 * The labels are built from the begin date held in the companion fields. The caller sets year,
 * month (1-12), day and typeFrom before it starts the screen. A tap stores the row in typeTo, and
 * confirm returns it as the repeatSettingState extra with RESULT_OK; back finishes without setting
 * a result.
 */
package com.pelsaren.wejwklbfi.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zj.camera.pictorial.R
import common.schedule.data.model.LunarCalendarUtils
import java.util.Calendar

/**
 * Picks how a schedule repeats (request 10002): 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly,
 * 5 lunar monthly, 6 lunar yearly, labelled from the begin date. typeFrom is the type on entry,
 * typeTo the one chosen.
 */
class TimeRangeActivity : AppCompatActivity() {

    /**
     * These are process-wide statics, not saved with the activity, and typeTo changes only on a
     * tap, so confirm sends whatever it holds.
     */
    companion object {
        var typeFrom = 0
        var typeTo = 0
        var year = 0
        var month = 0
        var day = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_range)
        // Calendar months are 0-based, hence month - 1; DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // weekday - 1 indexes the seven names, e.g. 1 gives index 0.
        val weekday = Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.get(Calendar.DAY_OF_WEEK)
        val lunar = LunarCalendarUtils.convert(year, month, day)
        val labels = listOf("不重复", "每天", "每" + arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[weekday - 1],
            "每月${day}日", "每年${month}月${day}日", "农历每月${lunar[1]}号", "农历每年${lunar[0]}${lunar[1]}号")
        val list = findViewById<ListView>(R.id.lv_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, labels)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.setItemChecked(typeFrom, true)
        list.setOnItemClickListener { _, _, position, _ -> typeTo = position }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("repeatSettingState", typeTo))
            finish()
        }
    }
}
