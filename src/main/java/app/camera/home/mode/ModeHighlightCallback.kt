/*
 * Opens the activity's style picker popup at the palaces button, unless it is already showing. It
 * then checks the one option that matches the activity's styleMode and unchecks the other five.
 * Nothing happens when no picker exists, and a styleMode outside 1 to 6 leaves every option's
 * checked state as it was.
 */
package app.camera.home.mode

import android.widget.PopupWindow
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R
import common.ui.util.ActionCallback.ActionListener

/**
 * Shows the style popup anchored at the palaces button and checks the
 * option that belongs to the current style mode.
 */
class ModeHighlightCallback(
    val activity: CameraActivity
) : ActionListener {

    override fun onEventClick() {
        // Returns early when stylePicker is null, so neither the popup nor the options are
        // touched.
        val popup: PopupWindow = activity.stylePicker ?: return
        popup.let {
            val anchor = activity.findCachedViewById(R.id.home_camera_image_palaces)
            if (!it.isShowing) {
                // showAsDropDown places the popup below the anchor's bottom-left corner, and these
                // offsets shift it 10 px left and up by the anchor's height plus 10. For a 100 px
                // tall anchor, the offset is -110, so the popup's top sits 10 px above the
                // anchor's top.
                it.showAsDropDown(anchor, -10, -anchor.height - 10)
            }
        }
        // stylePicker is read again here instead of reusing popup, and any option view that is
        // null is skipped by the safe calls.
        activity.stylePicker?.let { picker ->
            when (activity.styleMode) {
                1 -> { picker.optionOneView?.setChecked(true); picker.optionTwoView?.setChecked(false); picker.optionThreeView?.setChecked(false); picker.optionFourView?.setChecked(false); picker.optionFiveView?.setChecked(false); picker.optionSixView?.setChecked(false) }
                2 -> { picker.optionOneView?.setChecked(false); picker.optionTwoView?.setChecked(true); picker.optionThreeView?.setChecked(false); picker.optionFourView?.setChecked(false); picker.optionFiveView?.setChecked(false); picker.optionSixView?.setChecked(false) }
                3 -> { picker.optionOneView?.setChecked(false); picker.optionTwoView?.setChecked(false); picker.optionThreeView?.setChecked(true); picker.optionFourView?.setChecked(false); picker.optionFiveView?.setChecked(false); picker.optionSixView?.setChecked(false) }
                4 -> { picker.optionOneView?.setChecked(false); picker.optionTwoView?.setChecked(false); picker.optionThreeView?.setChecked(false); picker.optionFourView?.setChecked(true); picker.optionFiveView?.setChecked(false); picker.optionSixView?.setChecked(false) }
                5 -> { picker.optionOneView?.setChecked(false); picker.optionTwoView?.setChecked(false); picker.optionThreeView?.setChecked(false); picker.optionFourView?.setChecked(false); picker.optionFiveView?.setChecked(true); picker.optionSixView?.setChecked(false) }
                6 -> { picker.optionOneView?.setChecked(false); picker.optionTwoView?.setChecked(false); picker.optionThreeView?.setChecked(false); picker.optionFourView?.setChecked(false); picker.optionFiveView?.setChecked(false); picker.optionSixView?.setChecked(true) }
            }
        }
    }
}
