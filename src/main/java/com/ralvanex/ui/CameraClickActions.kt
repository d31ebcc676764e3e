/*
 * Each camera button gets a small class whose onEvent reads or changes state held on
 * CameraActivity (aspect ratio, lens, mode, jigsaw shots, burst count, last photo). It then calls
 * the activity method that redraws that part of the screen. The shutter and location buttons check
 * the runtime permission first; without it they open a permission dialog whose listener handles
 * the answer. Return and upload leave the screen through intents.
 */
package com.ralvanex.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.mediation.price.CommonUtils
import app.camera.home.mode.ContinuousModeCallback
import app.camera.home.mode.LocationPermissionAction
import app.camera.home.mode.LocationPermissionStep
import app.ui.dialog.permission.PermissionDialog
import app.ui.dialog.permission.StepCallbacks
import app.ui.permission.TakeCameraPermissionAction
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R

// The camera screen's buttons (CameraHomeActivity wires each to its view).

/** Proportion: 4:3, 16:9, 1:1 in turn. */
class ProportionClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // Float values are compared exactly; the three constants match what this cycle writes, and
        // any other ratio restarts at 4:3, e.g. 4:3 → 16:9 → 1:1 → 4:3.
        activity.aspectRatio = when (activity.aspectRatio) {
            4f / 3f -> 16f / 9f
            16f / 9f -> 1f
            else -> 4f / 3f
        }
        activity.applyProportion()
    }
}

class SwitchCameraClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // 1 - x swaps 0 and 1, and startCamera runs after the field changes so it reads the new
        // value.
        activity.lensFacing = 1 - activity.lensFacing
        activity.startCamera()
    }
}

/** Jigsaw: shots fill the palace grid picked in the style popup. */
class JigsawClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // Sets mode 2 and clears isContinuous before updatePalaceView, so the grid is redrawn with
        // continuous shooting off.
        activity.cameraMode = 2
        activity.isContinuous = false
        activity.updatePalaceView()
    }
}

/** The continuous button toggles continuous shots and leaves the jigsaw. */
class ContinuousClickAction(activity: CameraActivity) {
    /**
     * Built once per action object and reused for every click.
     */
    private val callback = ContinuousModeCallback(activity)
    fun onEvent() = callback.onEventClick()
}

/** The shutter, after the camera permission. */
class TakePictureClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // With the camera permission granted the shot is taken at once; otherwise no photo is
        // taken now and the dialog's TakeCameraPermissionAction listener handles the user's
        // answer.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.shoot()
            return
        }
        val dialog = PermissionDialog(activity)
        dialog.listener = TakeCameraPermissionAction(activity)
        dialog.show()
        dialog.setPermissionText(1)
    }
}

/** Cancel drops the jigsaw shots taken so far and stops a burst. */
class CancelClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // Clears the collected shots and the remaining burst count before refreshCameraUi, so the
        // redraw shows neither.
        activity.jigsawShots.clear()
        activity.burstLeft = 0
        activity.refreshCameraUi()
    }
}

/** Return hands the last photo to the screen that opened the camera. */
class ReturnClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // Without a photo no result is set, so the caller gets the default RESULT_CANCELED.
        if (activity.lastPhoto != null) {
            activity.setResult(android.app.Activity.RESULT_OK, Intent().putExtra("imageUri", activity.lastPhoto))
        }
        activity.finish()
    }
}

/** Upload picks a picture from the album instead. */
class UploadClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // The picker is targeted by class name, so an absent class shows up only at runtime as
        // ActivityNotFoundException; the camera's own type extra is passed on, with 1 when it is
        // missing.
        val album = Intent().setClassName(activity, "com.app.camera.ui.album.PhotoPickActivity")
        activity.startActivity(album.putExtra("type", activity.intent.getIntExtra("type", 1)))
    }
}

/** Watermark: the list of watermark templates, shown or hidden. */
class WatermarkClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        val list = activity.findViewById<RecyclerView>(R.id.rv_watermark)
        // The layout manager and adapter are attached on the first click only; later clicks just
        // toggle, and any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        if (list.adapter == null) {
            list.layoutManager = GridLayoutManager(activity, activity.watermarkAdapter.spanCount)
            list.adapter = activity.watermarkAdapter
        }
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}

/** Location: the place for the watermark, after the location permission. */
class LocationClickAction(private val activity: CameraActivity) {
    fun onEvent() {
        // There are three paths: granted goes straight on; not granted with is_request_location
        // false opens the plain permission dialog (text 2); with it true, the step dialog opens at
        // step 2.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CameraActivity.handleLocationGranted(activity)
        } else if (!CommonUtils.decodeBoolean("is_request_location")) {
            val dialog = PermissionDialog(activity)
            dialog.listener = LocationPermissionAction(activity)
            dialog.show()
            dialog.setPermissionText(2)
        } else {
            val dialog = StepCallbacks(activity, 2)
            dialog.callback = LocationPermissionStep(activity)
            dialog.show()
            dialog.setStep(2)
        }
    }
}
