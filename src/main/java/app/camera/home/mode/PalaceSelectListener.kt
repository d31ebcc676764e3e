/*
 * Reacts to a style chosen in StylePickerPopup by storing the position on the activity, letting it
 * refresh its palace view, and then swapping the top icon of the palaces button. Each position
 * from 1 to 6 maps to its own fixed drawable id; any other position, such as 0, leaves the current
 * icon in place.
 */
package app.camera.home.mode

import android.annotation.SuppressLint
import android.widget.TextView
import app.ui.dialog.permission.StylePickerPopup
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R

class PalaceSelectListener(private val activity: CameraActivity) :
    StylePickerPopup.OnStyleSelectListener {
    /**
     * Suppresses the lint warning for loading drawables through Resources.getDrawable instead of a
     * compat helper.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onClick(position: Int) {
        // Assigned first so palaceIndex already holds the new position when updatePalaceView runs.
        activity.palaceIndex = position
        activity.updatePalaceView()
        when(position){
            1 -> {
                val drawable = activity.resources.getDrawable(2131558719, null)
                // Bounds come from the drawable's minimum size because setCompoundDrawables draws
                // with preset bounds; the other branches repeat this step.
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
            2 -> {
                val drawable = activity.resources.getDrawable(2131558720, null)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
            3 -> {
                val drawable = activity.resources.getDrawable(2131558721, null)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
            4 -> {
                val drawable = activity.resources.getDrawable(2131558722, null)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
            5 -> {
                val drawable = activity.resources.getDrawable(2131558723, null)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
            6 -> {
                val drawable = activity.resources.getDrawable(2131558724, null)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,drawable,null,null)
            }
        }

    }
}
