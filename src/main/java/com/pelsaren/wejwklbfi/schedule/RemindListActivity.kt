/*
 * Works on two lists. chosen is the selection, seeded from the companion's items, which the caller
 * sets. options holds the rows: the eight fixed ones, then the custom ones. A tap toggles an entry
 * in chosen, and showOptions rebuilds the adapter and recomputes every check mark. Confirm goes
 * through a second dialog before returning a copy of chosen.
 */
package com.pelsaren.wejwklbfi.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.schedule.dialog.CustomDateDialog
import app.schedule.dialog.RemindSettingDialog
import com.zj.camera.pictorial.R

/**
 * Chooses the reminders of a schedule (request 10001): any of the fixed offsets and custom ones;
 * "no reminder" clears the others. Confirm asks once more, then returns "remindSettingList".
 */
class RemindListActivity : AppCompatActivity() {

    companion object {
        var items: MutableList<RemindItem>? = null
    }

    val chosen = ArrayList<RemindItem>()
    val options = ArrayList<RemindItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_list)
        // "No reminder" entries are dropped, so an empty chosen list stands for no reminder.
        chosen.addAll(items.orEmpty().filter { it.type != 1 })
        // The fixed rows have data 0 and customType 0, so a chosen fixed reminder matches its row
        // only if its own fields are the same.
        for (type in 1..8) options.add(RemindItem(type, 0))
        // Custom reminders already chosen get rows after the fixed ones.
        options.addAll(chosen.filter { it.type == 9 })
        val list = findViewById<ListView>(R.id.lv_list)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.setOnItemClickListener { _, _, position, _ ->
            val item = options[position]
            // The "no reminder" row clears everything; any other row is removed if present, else
            // added.
            if (item.type == 1) chosen.clear() else if (!chosen.remove(item)) chosen.add(item)
            showOptions()
        }
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            val dialog = CustomDateDialog(this, 1, 10)
            dialog.callback = object : CustomDateDialog.PrefsUtil {
                override fun cancel() {}
                override fun confirm(type: Int, value: Int) {
                    val item = RemindItem(9, value).apply { customType = type }
                    // Equality keeps a repeated custom value to one row and one choice; adding 10
                    // minutes twice leaves one entry, separate from the fixed 10-minute row.
                    if (item !in options) options.add(item)
                    if (item !in chosen) chosen.add(item)
                    showOptions()
                }
            }
            dialog.show()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val dialog = RemindSettingDialog(this)
            dialog.listener = object : RemindSettingDialog.RemindListener {
                override fun onRemindConfirmed() {
                    // A copy is returned, and it goes in as a Serializable extra because both
                    // ArrayList and RemindItem are Serializable.
                    setResult(Activity.RESULT_OK, Intent().putExtra("remindSettingList", ArrayList(chosen)))
                    finish()
                }
            }
            dialog.show()
        }
        showOptions()
    }

    fun showOptions() {
        val list = findViewById<ListView>(R.id.lv_list)
        // Rows are rebuilt from options on every change, and the "no reminder" row is checked
        // exactly when chosen is empty.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, options.map { it.title() })
        options.forEachIndexed { index, item ->
            list.setItemChecked(index, if (item.type == 1) chosen.isEmpty() else item in chosen)
        }
    }
}
