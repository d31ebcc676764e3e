/*
 * Thin camera-screen actions: one resets the activity's state directly, and the others build a
 * helper from the activity and delegate to it.
 */
package app.camera.home.mode

import com.app.home.ui.CameraActivity

/** Jigsaw return: back to the photo mode. */
class JigsawReturnAction(private val activity: CameraActivity) {
    fun onEvent() {
        activity.cameraMode = 1
        activity.jigsawShots.clear()
        // Runs last, so the refresh sees the new mode and the emptied shot list.
        activity.refreshCameraUi()
    }
}

/** Palaces: the style popup over its button. */
class PalacesClickAction(activity: CameraActivity) {
    private val callback = ModeHighlightCallback(activity)
    fun onEvent() = callback.onEventClick()
}

/** Closing the tip: ContinuousModeAction's photo-mode controls. */
class TipCloseAction(activity: CameraActivity) {
    private val action = ContinuousModeAction(activity)
    fun onEvent() = action.onEventClick()
}
