/*
 * The private constructor allows no instances; instance is simply the ActivityStackManager object
 * itself.
 */
package app.base.activity.stack

import timer.activity.ActivityStackManager

/** The app's open activities: the one [ActivityStackManager], reached as `ActivityStack.instance`. */
class ActivityStack private constructor() {
    companion object {
        val instance = ActivityStackManager
    }
}
