/*
 * Drives CameraActivity under Robolectric on the plain Application by clicking its real views,
 * then reads the activity's own fields to check several behaviours: the mode switches, the palaces
 * popup, the permission prompts, jigsaw joining, location naming and handing a photo back to a
 * caller. Each test builds a fresh activity through open(), which runs the lifecycle and then
 * drains the main looper. A click whose effect is posted must be followed by idle() before its
 * result can be asserted. photo() writes real JPEG files, so onPhotoTaken receives paths to images
 * it can decode.
 */
package com.app.camera

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.dialog.permission.PermissionDialog
import com.amap.api.location.AMapLocationClient
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraScreenTest {
    // until TimerApplication starts, the app context it would hand CommonUtils
    @Before
    fun appContext() {
        base.app.AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    /**
     * Runs every task queued on the main looper, including work posted from click handlers;
     * without it, assertions would see the screen as it was before that work ran.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle()
     * afterwards lets anything posted during those steps finish before the test touches a view.
     */
    private fun open(): CameraActivity = Robolectric.buildActivity(CameraActivity::class.java).setup().get().also { idle() }

    /**
     * Encodes a solid w x h ARGB bitmap as a JPEG at quality 90 into cacheDir/name and returns its
     * path; reusing a name overwrites the earlier file.
     */
    private fun photo(name: String, w: Int, h: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    @Test
    fun palacesPopupSetsTheIndex() {
        val camera = open()
        // Jigsaw mode comes first, because the palaces button is only expected to be visible once
        // jigsaw is on.
        camera.findViewById<View>(R.id.home_camera_image_jigsaw).performClick()
        idle()
        val palaces = camera.findViewById<View>(R.id.home_camera_image_palaces)
        assertEquals(View.VISIBLE, palaces.visibility)
        palaces.performClick()
        idle()
        // stylePicker is created by the palaces click, so the !! fails the test at this line if
        // that click did nothing.
        val popup = camera.stylePicker!!
        assertTrue(popup.isShowing)
        popup.optionThreeView!!.performClick()
        idle()
        assertFalse(popup.isShowing)
        assertEquals(3, camera.palaceIndex)
        assertEquals("拼图 0/4", camera.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text.toString())
        // reopened (the button passes one click in 2 s), the popup checks the option the index holds
        app.camera.home.mode.PalacesClickAction(camera).onEvent()
        assertTrue(popup.optionThreeView!!.isChecked && !popup.optionOneView!!.isChecked)
    }

    @Test
    fun shutterAsksForTheCameraThenShootsWhenTheCameraIsBound() {
        val camera = open()
        camera.findViewById<View>(R.id.home_camera_image_take_picture).performClick()
        idle()
        // Without CAMERA granted, the first shutter press shows a PermissionDialog instead of
        // shooting.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        // granted, but the host has no camera device for CameraX to bind: the shutter says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The action is called directly rather than through the view, so the button's
        // one-click-in-2-s throttle cannot swallow this second press.
        com.ralvanex.ui.TakePictureClickAction(camera).onEvent()
        assertEquals("相机未就绪", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun jigsawShotsJoinIntoOneGridPicture() {
        val camera = open()
        camera.findViewById<View>(R.id.home_camera_image_jigsaw).performClick()
        idle()
        // In jigsaw mode a single shot publishes nothing: lastPhoto stays null while the shot
        // waits in jigsawShots.
        camera.onPhotoTaken(photo("a.jpg", 40, 30))
        assertEquals(null, camera.lastPhoto)
        camera.onPhotoTaken(photo("b.jpg", 40, 30))
        // Two 40x30 shots are joined side by side, so the widths add to 80 while the height stays
        // 30.
        val joined = BitmapFactory.decodeFile(camera.lastPhoto)
        assertEquals(80, joined.width)
        assertEquals(30, joined.height)
        // Joining empties jigsawShots, so the next jigsaw starts with no shots.
        assertTrue(camera.jigsawShots.isEmpty())
    }

    @Test
    fun continuousAndJigsawExcludeEachOther() {
        val camera = open()
        camera.findViewById<View>(R.id.home_camera_image_continuous).performClick()
        assertTrue(camera.isContinuous)
        // Entering jigsaw turns continuous off, sets cameraMode to 2 and hides the continuous
        // button, so the two modes are never on together.
        camera.findViewById<View>(R.id.home_camera_image_jigsaw).performClick()
        assertFalse(camera.isContinuous)
        assertEquals(2, camera.cameraMode)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.home_camera_image_continuous).visibility)
        // Returning from jigsaw sets cameraMode back to 1, hides palaces and shows continuous
        // again.
        camera.findViewById<View>(R.id.home_camera_jigsaw_return).performClick()
        assertEquals(1, camera.cameraMode)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.home_camera_image_palaces).visibility)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.home_camera_image_continuous).visibility)
    }

    @Test
    fun locationAsksForItsPermissionFirst() {
        val camera = open()
        // Tapping the location entry without location permission opens a PermissionDialog, and its
        // content text names the location permission.
        camera.findViewById<View>(R.id.ll_weizhi_nom).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PermissionDialog)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_permission_content).text.contains("定位权限"))
    }

    @Test
    fun aFixWithAnAddressNamesThePlaceOnTheCameraAndItsWatermark() {
        val app = RuntimeEnvironment.getApplication()
        // Location permission is granted, GPS is enabled with a simulated fix, and the geocoder
        // from AMapLocationClient.geocoder is given one Address, so the activity's lookup resolves
        // while the looper drains.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9087; longitude = 116.3975; time = System.currentTimeMillis()
        })
        val place = Address(Locale.CHINA).apply { adminArea = "北京市"; locality = "北京市"; featureName = "天安门广场"; postalCode = "110101" }
        shadowOf(AMapLocationClient.geocoder(app)).setFromLocation(listOf(place))
        val camera = open()
        camera.findViewById<View>(R.id.ll_weizhi_nom).performClick()
        idle()
        // Both the place label and the end of the watermark come from featureName, not from the
        // admin area, the locality or the postal code.
        assertEquals("天安门广场", camera.findViewById<TextView>(R.id.tv_location).text.toString())
        assertTrue(camera.watermarkText().endsWith("天安门广场"))
    }

    @Test
    fun photoTakenForTheAlbumIsHandedBack() {
        // isTake opens the camera to take one picture for a caller.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java).putExtra("isTake", true)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // With isTake set, a single photo finishes the activity and puts lastPhoto into the result
        // Intent under imageUri.
        camera.onPhotoTaken(photo("c.jpg", 20, 20))
        assertTrue(camera.isFinishing)
        val result = shadowOf(camera).resultIntent
        assertEquals(camera.lastPhoto, result.getStringExtra("imageUri"))
    }
}
