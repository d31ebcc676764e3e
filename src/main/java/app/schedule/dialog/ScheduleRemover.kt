/*
 * On delete confirmation, drops the schedule held by `ScheduleActivity` from the stored list,
 * saves the rest and closes the page.
 */
package app.schedule.dialog

import ad.mediation.price.CommonUtils
import com.pelsaren.wejwklbfi.schedule.ScheduleActivity
import com.google.gson.Gson

class ScheduleRemover(private val page: ScheduleActivity) : ScheduleDeleteDialog.OnConfirm {

    override fun onConfirm() {
        val target = ScheduleActivity.currentSchedule!!
        val all = getSchedules()
        val iter = all.iterator()
        while (iter.hasNext()) {
            // Every entry with a matching id is removed, not only the first.
            if (iter.next().id == target.id) {
                iter.remove()
            }
        }
        // An emptied list is stored as an empty string instead of "[]".
        if (all.isEmpty()) {
            CommonUtils.putValue("ddnz_schedule", "")
        } else {
            CommonUtils.putValue("ddnz_schedule", Gson().toJson(all))
        }
        page.finish()
    }
}
