/*
 * On a broadcast with the matching action, finishes every activity that ActivityStackManager holds
 * and ignores all other actions; nothing in this class assigns the companion's instance slot.
 */
package com.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timer.activity.ActivityStackManager

/**
 * Closes every open activity on the broadcast "clearactivity_action".
 */
class ClearActivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "clearactivity_action") {
            ActivityStackManager.finishAllActivities()
        }
    }

    companion object {
        var instance: ClearActivityReceiver? = null
    }
}
