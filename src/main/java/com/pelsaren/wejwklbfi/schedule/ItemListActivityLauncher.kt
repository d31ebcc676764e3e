/*
 * Passes the fragment's remindList to RemindListActivity by assigning its static items field, then
 * starts that activity for a result with request code 10001.
 */
package com.pelsaren.wejwklbfi.schedule

import android.content.Intent

class ItemListActivityLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        RemindListActivity.items = fragment.remindList
        val itemList = Intent(activity, RemindListActivity::class.java)
        activity.startActivityForResult(itemList, 10001)
    }
}
