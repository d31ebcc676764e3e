package app.base.activity.stack

import timer.activity.ActivityStackManager

/** The app's open activities: the one [ActivityStackManager], reached as `ActivityStack.instance` or `ActivityStack.Holder.instance`. */
class ActivityStack private constructor() {
    object Holder {
        val instance = ActivityStackManager
    }

    companion object {
        val instance = ActivityStackManager
    }
}
