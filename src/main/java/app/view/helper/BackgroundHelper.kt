/*
 * A one-call wrapper that hands the background view and its activity to
 * StatusBarHelper.fitTitleBar.
 */
package app.view.helper

import android.app.Activity
import android.view.View
import common.ui.util.StatusBarHelper

/** The camera's full-screen background starts below the status bar. */
object BackgroundHelper {
    fun applyBackground(activity: Activity, background: View) = StatusBarHelper.fitTitleBar(activity, background)
}
