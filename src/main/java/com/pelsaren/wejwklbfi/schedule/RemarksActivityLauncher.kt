/*
 * Hands the fragment's remark text to RemarksActivity through a static field and starts it for a
 * result under request code 10004.
 */
package com.pelsaren.wejwklbfi.schedule

import android.content.Intent

class RemarksActivityLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        RemarksActivity.remarks = fragment.remark
        val remarks = Intent(activity, RemarksActivity::class.java)
        activity.startActivityForResult(remarks, 10004)
    }
}
