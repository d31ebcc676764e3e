/*
 * finishAllActivities iterates over a copy in insertion order, so the set may change while
 * finish() calls run.
 */
package timer.activity

import android.app.Activity

/**
 * The app's open activities, so that all of them can be closed at once.
 */
object ActivityStackManager {
    val activities: MutableSet<Activity> = LinkedHashSet()

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivities() {
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
