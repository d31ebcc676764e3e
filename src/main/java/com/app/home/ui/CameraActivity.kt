/*
 * Drives a CameraX photo screen built on CameraHomeActivity. startCamera binds a preview and an
 * ImageCapture to this activity's lifecycle for the chosen lens, and each shutter press goes
 * through shoot, takePicture and onPhotoTaken on the main thread. In photo mode each capture is
 * decoded, watermarked if enabled, saved again as a JPEG and added to the gallery, and bursts
 * chain further captures through burstLeft. In jigsaw mode the paths collect in jigsawShots until
 * the grid is full, and then they are joined into one bitmap. Almost every state change ends in
 * refreshCameraUi, and the companion functions take permission and location results.
 */
package com.app.home.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.display.DisplayManager
import android.os.Environment
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.mediation.price.CommonUtils
import app.camera.home.mode.CameraStopListener
import app.ui.dialog.permission.StepCallbacks
import app.ui.dialog.permission.StylePickerPopup
import app.util.mkv
import com.app.home.camera.CameraHomeActivity
import core.util.common.ImageUtils
import com.zenbevex.bean.FusionItem
import com.zenbevex.bean.SelectableItem
import com.zenbevex.util.LocationFetcher
import com.zennero.adapter.FusionImageAdapter
import com.zennero.adapter.SelectableMultiItemAdapter
import com.zj.camera.pictorial.R
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService

/**
 * The camera screen over CameraX: preview, lens switch, proportion, single and continuous shots,
 * jigsaw (palace grid) shots joined into one picture, a time and place watermark, location.
 * Photos go to the app's picture folder and the gallery.
 */
class CameraActivity : CameraHomeActivity() {
    /**
     * Width and height in pixels for the preview view; 0x0 until applyProportion computes them.
     */
    var previewSize: Size = Size(0, 0)
    /** Preview height over width: 4:3, 16:9 or 1:1. */
    var aspectRatio = 4f / 3f
    /**
     * Must be assigned before takePicture, which passes it as the callback executor; onDestroy
     * shuts it down only if it was assigned.
     */
    lateinit var executor: ExecutorService
    /**
     * Lazy, so the service is fetched when first used; onDestroy uses it, which creates it there
     * if nothing else has.
     */
    val manager = lazy { getSystemService(Context.DISPLAY_SERVICE) }
    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        // Keeps the capture rotation in step with the display, so saved photos follow the screen's
        // orientation after the device turns.
        override fun onDisplayChanged(displayId: Int) {
            window.decorView.display?.let { imageCapture?.targetRotation = it.rotation }
        }
    }
    var stylePicker: StylePickerPopup? = null
    /**
     * Must be set before initStylePicker, which writes the preview size into it.
     */
    lateinit var previewLayoutParams: FrameLayout.LayoutParams
    /** 1: photo, 2: jigsaw. */
    var cameraMode = 1
    /** Jigsaw grid 1..6 picked in the style popup. */
    var palaceIndex = 1
    /**
     * Another name for palaceIndex; reading or writing either one changes the same value.
     */
    var styleMode: Int
        get() = palaceIndex
        set(value) { palaceIndex = value }
    var isContinuous = false
    /**
     * The watermark starts on while watermarkTitle is empty, so the first photos carry only the
     * time and the place.
     */
    var isWatermark = true
    var lensFacing = CameraSelector.LENS_FACING_BACK
    var imageCapture: ImageCapture? = null
    val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Paths of the jigsaw shots taken so far; cleared when the grid completes or the grid changes.
     */
    val jigsawShots = mutableListOf<String>()
    /**
     * Captures still to take for the current press: shoot sets it, onPhotoTaken counts it down,
     * and a capture error sets it to 0.
     */
    var burstLeft = 0
    /**
     * Path of the newest saved file, returned to the caller when the screen was opened with
     * isTake.
     */
    var lastPhoto: String? = null
    var watermarkTitle = ""
    /** The watermark templates (WatermarkClickAction shows them); a pick marks the photos, picking it again clears. */
    val watermarkAdapter by lazy {
        val adapter = SelectableMultiItemAdapter(this)
        // Fifteen entries with ids 1..15.
        adapter.setList((1..15).map { SelectableItem(it, "水印$it") })
        adapter.setOnItemClickListener { _, _, position ->
            val picked = adapter.data[position]
            // Tapping the selected entry turns the watermark off and clears every selection;
            // tapping any other entry turns it on and selects only that one. With entry 3
            // selected, tapping 3 gives false, and tapping 5 selects 5 alone.
            isWatermark = !picked.select
            adapter.data.forEach { it.select = isWatermark && it === picked }
            watermarkTitle = if (isWatermark) picked.title else ""
            adapter.notifyDataSetChanged()
            // The list hides after every pick.
            findViewById<View>(R.id.rv_watermark).visibility = View.GONE
            refreshCameraUi()
        }
        adapter
    }

    /** The jigsaw's pieces: each shot taken so far, placeholders for the rest. */
    val fusionAdapter = FusionImageAdapter()

    fun screenWidth(): Int = resources.displayMetrics.widthPixels

    fun findCachedViewById(id: Int): View = findViewById(id)

    /** Shots a palace grid takes: grids 1..6 hold 2, 3, 4, 6, 8 and 9 pictures. */
    fun palaceCount(): Int = intArrayOf(2, 3, 4, 6, 8, 9)[(palaceIndex - 1).coerceIn(0, 5)]

    /**
     * Called by applyProportion once previewSize is computed, so that the preview view takes the
     * new size.
     */
    fun initStylePicker() {
        previewLayoutParams.width = previewSize.width
        previewLayoutParams.height = previewSize.height
        findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = previewLayoutParams
        refreshCameraUi()
    }

    /**
     * A grid change drops the shots taken for the old grid, so the count starts again at 0.
     */
    fun updatePalaceView() {
        jigsawShots.clear()
        refreshCameraUi()
    }

    fun startCamera() {
        // Without camera permission, the step dialog is shown with CameraStopListener as its
        // callback and nothing is bound; launchCamera calls this again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val dialog = StepCallbacks(this, 1)
            dialog.callback = CameraStopListener(this)
            dialog.show()
            dialog.setStep(1)
            return
        }
        // The provider future completes asynchronously; the listener runs on the main executor, so
        // it can touch views and the lifecycle.
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
                // Minimize-latency mode trades some image quality for faster capture.
                val capture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
                // Unbinding first drops the use cases of the previous lens, so a lens switch or
                // proportion change binds again from scratch.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview, capture)
                // Assigned only after a successful bind; on failure the field keeps its previous
                // value and the error is logged.
                imageCapture = capture
            } catch (e: Exception) {
                Log.e("CameraActivity", "camera unavailable", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /** Sizes the preview for the current proportion and binds the camera again. */
    fun applyProportion() {
        // The height is the width times aspectRatio: on a 1080-wide screen, 4:3 gives 1440, 16:9
        // gives 1920 and 1:1 gives 1080.
        previewSize = Size(screenWidth(), (aspectRatio * screenWidth()).toInt())
        initStylePicker()
        startCamera()
    }

    fun takePicture() {
        val capture = imageCapture
        // Before the camera is bound there is nothing to capture, so a press only shows a toast.
        if (capture == null) {
            CommonUtils.showShortToast("相机未就绪")
            return
        }
        // The app's external pictures folder, or internal files when external storage is not
        // available.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        // Raw captures are named IMG_ plus the current time in milliseconds; the processed copy
        // that savePhoto writes is named PIC_.
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Callbacks arrive on executor, so the result is moved to the main thread
                    // before any view or state is touched.
                    runOnUiThread { onPhotoTaken(file.path) }
                }

                override fun onError(exception: ImageCaptureException) {
                    runOnUiThread {
                        // A failed capture ends the burst and drops the remaining count.
                        burstLeft = 0
                        CommonUtils.showShortToast("拍照失败")
                    }
                }
            })
    }

    /** The shutter: a burst of 5 in continuous mode, otherwise one shot. */
    fun shoot() {
        // Continuous shooting applies only in photo mode, so jigsaw takes one shot per press; a
        // press during a burst resets the count to 5.
        burstLeft = if (isContinuous && cameraMode == 1) 5 else 1
        takePicture()
    }

    fun onPhotoTaken(path: String) {
        // In jigsaw mode the raw capture file is kept as a piece, with no watermark and no save
        // per shot.
        if (cameraMode == 2) {
            jigsawShots.add(path)
            // Grid 3 needs 4 shots: the fourth path triggers the join, the list is emptied, and
            // the joined image is saved to the gallery.
            if (jigsawShots.size >= palaceCount()) {
                val joined = joinJigsaw(jigsawShots)
                jigsawShots.clear()
                savePhoto(joined)
            }
            refreshCameraUi()
            return
        }
        // A file that cannot be decoded ends processing here, so a burst takes no further
        // captures.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        // Opened by the album to take a photo (TakePhotoActivity): hand it back, the album adds it.
        val isTake = intent.getBooleanExtra("isTake", false)
        // The second argument keeps the photo out of the gallery when it was opened with isTake.
        savePhoto(if (isWatermark) drawWatermark(bitmap) else bitmap, !isTake)
        if (isTake) {
            // savePhoto has just set lastPhoto, so the caller gets the path of the processed file.
            setResult(RESULT_OK, Intent().putExtra("imageUri", lastPhoto))
            finish()
            return
        }
        // Each saved shot counts down, and while shots remain, the next capture starts from here,
        // so burst shots run one after another and never in parallel.
        burstLeft--
        if (burstLeft > 0) takePicture()
        refreshCameraUi()
    }

    fun watermarkText(): String {
        // Joins the title, the current time and the stored place, dropping empty parts; with no
        // title and no place, the text is only the time.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        // Read under the same key string that handleLocationGranted writes with
        // CommonUtils.putValue.
        val place = mkv("location_city_aoiname")
        return listOf(watermarkTitle, time, place ?: "").filter { it.isNotEmpty() }.joinToString(" ")
    }

    fun drawWatermark(source: Bitmap): Bitmap {
        // Drawing happens on a mutable ARGB_8888 copy, so the source bitmap is left unchanged.
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        // The text size scales with the image: a 4000-wide photo gets 200 px text.
        paint.textSize = bitmap.width / 20f
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK)
        // The baseline sits one text size above the bottom edge, and the text starts one text size
        // from the left, so 200 px in from both edges for that photo.
        Canvas(bitmap).drawText(watermarkText(), paint.textSize, bitmap.height - paint.textSize, paint)
        return bitmap
    }

    /** Lays the shots out in a grid of up to 3 columns, each cell the size of the first shot. */
    fun joinJigsaw(paths: List<String>): Bitmap {
        // Files that fail to decode are skipped, so the grid can hold fewer shots than there are
        // paths.
        val shots = paths.mapNotNull { BitmapFactory.decodeFile(it) }
        // Up to 4 shots use 2 columns and more use 3: 6 shots give 3 columns by 2 rows, and 8 give
        // 3 by 3 with one empty cell.
        val columns = if (shots.size <= 4) 2 else 3
        // Ceiling division: 3 shots in 2 columns need 2 rows.
        val rows = (shots.size + columns - 1) / columns
        // Every cell takes the size of the first shot, and the other shots are scaled into it
        // through the destination rect.
        val cellW = shots[0].width
        val cellH = shots[0].height
        val joined = Bitmap.createBitmap(cellW * columns, cellH * rows, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(joined)
        // Cells left without a shot stay white.
        canvas.drawColor(Color.WHITE)
        shots.forEachIndexed { i, shot ->
            val left = (i % columns) * cellW
            val top = (i / columns) * cellH
            canvas.drawBitmap(shot, null, android.graphics.Rect(left, top, left + cellW, top + cellH), null)
        }
        return joined
    }

    fun savePhoto(bitmap: Bitmap, toGallery: Boolean = true) {
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        val file = File(dir, "PIC_" + System.currentTimeMillis() + ".jpg")
        // Encoded as JPEG at quality 90; use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Set even when the photo is kept out of the gallery.
        lastPhoto = file.path
        if (toGallery) ImageUtils.addToGallery(this, file.path)
    }

    /** Shows the controls of the current mode: photo (continuous on or off) or jigsaw. */
    fun refreshCameraUi() {
        val jigsaw = cameraMode == 2
        val shown = { on: Boolean -> if (on) View.VISIBLE else View.GONE }
        setTopIcon(R.id.home_camera_image_jigsaw, if (jigsaw) R.mipmap.icon_home_camera_jigsaw_check_1 else R.mipmap.icon_home_camera_jigsaw_uncheck_1)
        setTopIcon(R.id.home_camera_image_continuous, if (isContinuous) R.mipmap.icon_home_camera_continuous_5 else R.mipmap.icon_home_camera_continuous)
        // The icon is looked up by name for each grid, so grid 4 uses
        // icon_home_camera_jigsaw_uncheck_4; an unknown name gives 0, which setTopIcon ignores.
        setTopIcon(R.id.home_camera_image_palaces, resources.getIdentifier("icon_home_camera_jigsaw_uncheck_$palaceIndex", "mipmap", packageName))
        // Compares the exact float values set for each proportion; any other ratio is shown as
        // 4:3.
        findViewById<TextView>(R.id.home_camera_image_proportion).text = when (aspectRatio) {
            16f / 9f -> "16:9"
            1f -> "1:1"
            else -> "4:3"
        }
        findViewById<TextView>(R.id.home_camera_image_continuous).visibility = shown(!jigsaw)
        findViewById<TextView>(R.id.home_camera_image_palaces).visibility = shown(jigsaw)
        findViewById<TextView>(R.id.home_camera_jigsaw_return).visibility = shown(jigsaw)
        findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = shown(!jigsaw)
        findViewById<LinearLayout>(R.id.ll_weizhi).visibility = shown(!jigsaw)
        // The watermark preview shows only in photo mode with the watermark on.
        findViewById<FrameLayout>(R.id.home_camera_mark).visibility = shown(!jigsaw && isWatermark)
        findViewById<TextView>(R.id.tv_mark).text = watermarkText()
        val place = mkv("location_city_aoiname")
        findViewById<TextView>(R.id.tv_location).text = if (place.isNullOrEmpty()) "位置" else place
        // Jigsaw mode shows progress such as 拼图 2/4, continuous mode shows the burst tip, and
        // otherwise the tip bar hides.
        val tip = when {
            jigsaw -> "拼图 ${jigsawShots.size}/${palaceCount()}"
            isContinuous -> "连拍模式：一次拍5张"
            else -> ""
        }
        findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = shown(tip.isNotEmpty())
        findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = tip
        // Cancel shows while jigsaw pieces are pending or a burst is in progress.
        findViewById<View>(R.id.home_camera_image_cancel).visibility = shown(jigsawShots.isNotEmpty() || burstLeft > 0)
        val pieces = findViewById<RecyclerView>(R.id.rv_fusion)
        // The layout manager and adapter are attached once, on the first refresh.
        if (pieces.adapter == null) {
            pieces.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            pieces.adapter = fusionAdapter
        }
        pieces.visibility = shown(jigsaw)
        // One item per grid cell: the first jigsawShots.size cells are marked filled with their
        // paths and the rest empty with an empty path, so grid 1 with one shot gives (true, path)
        // and (false, empty).
        fusionAdapter.setList((0 until palaceCount()).map { FusionItem(it < jigsawShots.size, jigsawShots.getOrElse(it) { "" }) })
    }

    private fun setTopIcon(viewId: Int, iconId: Int) {
        // An id of 0 means the lookup found nothing, and the view keeps its current icon.
        if (iconId == 0) return
        val drawable = ContextCompat.getDrawable(this, iconId) ?: return
        // setCompoundDrawables draws nothing without bounds, so they are set here to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(viewId).setCompoundDrawables(null, drawable, null, null)
    }

    override fun onDestroy() {
        (manager.value as DisplayManager).unregisterDisplayListener(displayListener)
        if (this::executor.isInitialized) executor.shutdown()
        super.onDestroy()
    }

    companion object {
        /** Camera permission granted: start the preview. */
        @JvmStatic
        fun launchCamera(activity: CameraActivity) {
            activity.startCamera()
        }

        /** Camera permission refused: the step dialog that explains it and asks again. */
        @JvmStatic
        fun callShowPictureDialog(activity: CameraActivity, step: Int) {
            // The same step dialog that startCamera shows, but at the given step and with
            // CameraPermissionCancelAction as its callback.
            val dialog = StepCallbacks(activity, step)
            dialog.callback = app.ui.permission.CameraPermissionCancelAction(activity)
            dialog.show()
            dialog.setStep(step)
        }

        /** Location permission granted: one fix from LocationFetcher names the place. */
        @JvmStatic
        fun handleLocationGranted(activity: CameraActivity) {
            val fetcher = LocationFetcher.instance
            fetcher.setLocationListener(object : LocationFetcher.LocationCallback {
                override fun onLocationReceived(info: com.zenbevex.bean.LocationInfo) {
                    // Only results with state 1 are used; any other result leaves the stored place
                    // unchanged.
                    if (info.state != 1) return
                    // The area name is preferred, and the city is used when it is null or empty;
                    // when both are missing, an empty string is stored.
                    val place = if (info.aoiName.isNullOrEmpty()) info.city else info.aoiName
                    CommonUtils.putValue("location_city_aoiname", place ?: "")
                    // The refresh is posted to the UI thread, since the callback's thread is not
                    // assumed.
                    activity.runOnUiThread { activity.refreshCameraUi() }
                }
            })
            fetcher.mLocationClient.startLocation()
        }
    }
}
