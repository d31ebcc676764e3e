/*
 * On each click, flips the activity's continuous flag, sets cameraMode to 1 and styleMode to 0,
 * swaps two control icons, shows or hides the related views, then asks the activity to refresh.
 * All of this state lives on the activity, and this listener keeps only the activity reference.
 */
package app.camera.home.mode

import android.view.View
import android.widget.TextView
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R
import common.ui.util.ActionCallback.ActionListener

/**
 * Toggles the [CameraActivity.isContinuous] flag, resets the style mode,
 * re-applies the icons and visibility of the camera controls, then
 * refreshes the UI.
 */
class ContinuousModeCallback(
    val activity: CameraActivity
) : ActionListener {

    override fun onEventClick() {
        // The flag is inverted, so two clicks restore it, but every other change below is the same
        // on each click whatever the flag's new value.
        activity.isContinuous = !activity.isContinuous
        activity.cameraMode = 1

        var icon = activity.resources.getDrawable(2131558710, null)
        // setCompoundDrawables needs drawables whose bounds are already set, so each icon gets its
        // minimum size as bounds first.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        (activity.findCachedViewById(R.id.home_camera_image_continuous) as TextView)
            .setCompoundDrawables(null, icon, null, null)
        activity.findCachedViewById(R.id.home_camera_tip_continuous).setVisibility(View.GONE)
        (activity.findCachedViewById(R.id.home_camera_tip_continuous_model) as TextView).setText("")
        activity.styleMode = 0

        icon = activity.resources.getDrawable(2131558719, null)
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        (activity.findCachedViewById(R.id.home_camera_image_jigsaw) as TextView)
            .setCompoundDrawables(null, icon, null, null)
        activity.findCachedViewById(R.id.home_camera_image_continuous).setVisibility(View.VISIBLE)
        activity.findCachedViewById(R.id.home_camera_image_palaces).setVisibility(View.GONE)
        activity.findCachedViewById(R.id.home_camera_jigsaw_return).setVisibility(View.GONE)
        activity.findCachedViewById(R.id.ll_shuiyin).setVisibility(View.VISIBLE)
        activity.findCachedViewById(R.id.ll_weizhi).setVisibility(View.VISIBLE)
        activity.findCachedViewById(R.id.home_camera_mark).setVisibility(View.VISIBLE)

        // Runs last, so the refresh sees the new flag, both modes and every view change made
        // above.
        activity.refreshCameraUi()
    }
}
