/*
 * Lets the user pick one photo from the device gallery, or take a new one, and then opens the
 * editing or processing screen chosen by the "type" extra. initView sets up a four-column grid
 * whose adapter shares the items list, and loadAlbumImages fills that list from MediaStore once
 * storage permission is granted. Taking a photo goes through TakePhotoActivity; onActivityResult
 * registers the returned file, reloads the album after one second and preselects grid position 1.
 * Selection lives in selectedPositions and selectedPaths, and in the adapter's checked maps, and
 * all of them are cleared together. The confirm button shows an interstitial ad and then forwards
 * selectedPaths[0] to the target screen.
 */
package com.app.camera.ui.album

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.home.camera.BaseActivity
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R

import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import common.ui.util.ActionCallback
import app.helper.util.PermissionUtil
import common.ui.util.StatusBarHelper
import app.ui.dialog.permission.PermissionDialog
import app.ui.dialog.permission.StepCallbacks
import app.ui.permission.HomeFragmentPermissionAction
import tools.feature.base.photo.album.ImageUtils
import tools.file.base.base.StringHelper
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils

import com.app.camera.ui.edit.AvatarEditActivity
import com.app.camera.ui.edit.CardEditActivity
import com.app.camera.ui.edit.ContentEditActivity
import com.app.camera.ui.edit.KeyScreenEditActivity
import com.app.camera.ui.edit.PhotoFrameEditActivity
import com.app.camera.ui.edit.WallpaperEditActivity
import com.app.camera.pages.preview.VideoPreviewActivity
import com.app.main.ui.cartoon.CartoonActivity
import com.camera.app.ui.picture.PictureActivity
import com.camera.app.ui.picture.StyleActivity
import com.ralvanex.ui.StyleResultActivity

class PhotoPickActivity : BaseActivity() {
    /**
     * Created on the first take-photo tap that needs it, then reused; its listener is set again on
     * every show.
     */
    var permissionDialog: PermissionDialog? = null
    var pictureDialog: StepCallbacks? = null
    /**
     * Read from the "isCameraToGallery" extra; when true, each take-photo tap and each successful
     * forward posts the string "111" on the default EventBus.
     */
    var cameraToGallery = false
    /**
     * Non-null only between onResume and onPause, and passed to AdHelper to drive native ad
     * refreshing; the null check keeps a single timer alive at a time.
     */
    var timer: Timer? = null
    lateinit var adapter: MultiImageAdapter
    /**
     * Request code used by openCamera and matched in onActivityResult, where the parameter of the
     * same name shadows it, hence this.requestCode.
     */
    val requestCode = 1
    /**
     * Comes from the "type" extra (default 1) and selects the adapter mode, the label after
     * capture and the destination screen in bindEvents.
     */
    var pickType = 1
    /**
     * Passed by reference to the adapter, so loadAlbumImages must notify the adapter after
     * changing it.
     */
    val items = mutableListOf<ImageUtils>()
    /**
     * Keyed by adapter position; at most one entry at a time, because every change clears the map
     * first.
     */
    var selectedPositions: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Filled only when pickType is 7.
     */
    var capturedPaths: MutableList<String> = mutableListOf()
    /**
     * Holds at most one path; only element 0 is forwarded.
     */
    var selectedPaths: MutableList<String> = mutableListOf()
    val cameraPermissions = arrayOf(android.Manifest.permission.CAMERA)

    fun openCamera() {
        val intent = Intent(this, TakePhotoActivity::class.java)
        intent.putExtra("isTake", true)
        startActivityForResult(intent, requestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            val imagePath = data.getStringExtra("imageUri")
            if (imagePath == null)return
            try {
                // Together with the next condition, the MediaStore insert is skipped only on SDK
                // 29+ for two particular manufacturer values; every other device inserts the row.
                // Any exception from the insert is swallowed, so the scan broadcast below still
                // runs.
                if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "OPPO" || Build.VERSION.SDK_INT < 29) {
                    if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "XIAOMI" || Build.VERSION.SDK_INT < 29) {
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.DATA, imagePath)
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    }
                }
            } catch (e: Exception) {
            }
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                        "file://$imagePath"
                    )
                )
            )
            // The one-second delay gives the media scan time before the album is queried again;
            // the reload also goes back through the storage-permission check.
            val handler = Handler()
            handler.postDelayed({
                AdHelper.checkStoragePermission(this@PhotoPickActivity, "isPhotoAlbum") {
                    loadAlbumImages(this@PhotoPickActivity)
                }
            }, 1000)
            // All four selection stores are reset so that only the new capture is selected.
            // Position 1 is the first entry after the leading item that loadAlbumImages adds at
            // index 0.
            adapter.clearSelection()
            selectedPositions.clear()
            capturedPaths.clear()
            selectedPaths.clear()
            selectedPositions[1] = true
            // For pickType 7 the path goes into capturedPaths and checkedItemsGrid. Every other type
            // uses selectedPaths and checkedItemsList.
            if (pickType == 7) {
                capturedPaths.add(imagePath)
                adapter.checkedItemsGrid[1] = true
                findViewById<TextView>(R.id.tv_sure).text = "下一步1/2"
            } else {
                selectedPaths.add(imagePath)
                adapter.checkedItemsList[1] = true
                findViewById<TextView>(R.id.tv_sure).text = "下一步"
            }
            adapter.notifyItemChanged(1)

        }
        // Result of the all-files-access settings screen: on API 30+ with access granted the album
        // loads, and on older APIs the toast is always shown.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                loadAlbumImages(this)
            } else {
                CommonUtils.showLongToast("无法使用文件权限")
            }
        }
    }

    /**
     * Cancelling here stops ad refreshing while the screen is hidden; nulling the timer lets
     * onResume create a fresh one.
     */
    override fun onPause() {
        super.onPause()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoRefreshNative(
                this,
                findViewById<FrameLayout>(R.id.fl_a_container1), findViewById<FrameLayout>(R.id.fl_a_container2), findViewById<FrameLayout>(R.id.fl_a_container3),  findViewById<FrameLayout>(R.id.fl_a_container4), timer
            )
        }
    }

    /**
     * Rebuilds items as one leading ImageUtils(4) entry followed by the gallery images, newest
     * first. The returned list keeps the cursor's order, not the reversed one. If the cursor is
     * null or empty, it returns null with items holding only the leading entry, and the adapter is
     * not notified on that path.
     */
    fun loadAlbumImages(context: Context): List<String>? {
        items.clear()
        items.add(ImageUtils(4))
        val imagePaths = mutableListOf<String>()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver

        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val imagePath = cursor.getString(dataIndex)
            // Extension is the text after the last dot, compared in lowercase; for
            // "/sdcard/DCIM/a.JPG" this yields "jpg" and the path is kept. A path with no dot
            // gives lastIndexOf -1, so the whole path is compared and fails the check.
            val extType: String = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length)
            val etype = extType.lowercase(Locale.getDefault())
            if (etype == "jpg" || etype == "png" || etype == "jpeg" || etype == "bmp") {
                if (StringHelper.isValidImagePath(imagePath)) {
                    imagePaths.add(imagePath)
                }
            }
        }
        cursor.close()
        // Newest images first
        val list = if (imagePaths.size <= 1) imagePaths else imagePaths.toMutableList().apply { reverse() }
        list.forEach {
            items.add(ImageUtils(it, 1))
        }
        adapter.notifyDataSetChanged()
        return imagePaths
    }


    /**
     * The callback is reassigned on every call, so a reused dialog keeps no stale listener.
     * Confirming asks for camera permission; cancelling stores false under
     * "isHomeFragmentReqPer2".
     */
    fun showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = StepCallbacks(this@PhotoPickActivity, 1)
        }
        pictureDialog!!.callback = object : StepCallbacks.Callback {
            override fun onConfirm() {
                PermissionUtil.requestCameraPermission(this@PhotoPickActivity)
            }

            override fun cancel() {
                CommonUtils.putValue("isHomeFragmentReqPer2", false)
            }
        }
        pictureDialog?.show()
        pictureDialog?.setStep(1)

    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(this, findViewById<RelativeLayout>(R.id.rl))
        StatusBarHelper.setTransparent(this)
        // Read before the adapter is built, because MultiImageAdapter receives pickType in its
        // constructor.
        pickType = intent.getIntExtra("type", 1)
        intent.getStringExtra("again")
        cameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)


        val manager = GridLayoutManager(this, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        // Clearing the item animator avoids change animations when selection triggers
        // notifyItemChanged or notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        adapter = MultiImageAdapter(this, items, pickType)

        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        AdHelper.checkStoragePermission(this, "isPhotoAlbum") {
            loadAlbumImages(this)

        }
        // In the four-span grid, view type 2 takes three spans, so with one type-1 cell it fills a
        // row; every other view type takes one span.
        adapter.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            when (viewType) {
                1 -> 1
                2 -> 3
                else -> 1
            }
        }
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.data[position] as ImageUtils
            when (view.id) {
                R.id.ll_take_photo -> {
                    if (cameraToGallery)EventBus.getDefault().post("111")

                    // With camera permission already granted, the camera opens directly. Otherwise
                    // the "isHomeFragmentReqPer2" flag decides between the general permission
                    // dialog, when unset or false, and the step dialog.
                    if (PermissionUtil.hasPermissions(cameraPermissions,this@PhotoPickActivity)) {
                        openCamera()
                        return@setOnItemChildClickListener
                    }


                    if (!CommonUtils.decodeBoolean("isHomeFragmentReqPer2")) {
                        if (permissionDialog == null) permissionDialog =
                            PermissionDialog(this@PhotoPickActivity)
                        permissionDialog!!.listener = HomeFragmentPermissionAction(this@PhotoPickActivity)
                        permissionDialog?.show()
                        permissionDialog?.setPermissionText(1)
                    } else {
                        if (PermissionUtil.hasPermissions(cameraPermissions, this@PhotoPickActivity)) {
                            openCamera()
                        } else {
                            showPictureDialog()
                        }
                    }
                }
                // Single-select toggle: tapping the selected cell clears everything and redraws
                // just that cell. Tapping another cell clears, selects it and redraws the whole
                // list, so the previously checked cell is also unchecked on screen.
                R.id.iv_select -> {
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        adapter.clearSelection()
                        selectedPaths.clear()
                        quickAdapter.notifyItemChanged(position)
                    } else {
                        selectedPositions.clear()
                        adapter.clearSelection()
                        selectedPaths.clear()
                        selectedPositions[position] = true
                        selectedPaths.add(item.url)
                        adapter.checkedItemsList[position] = true
                        quickAdapter.notifyDataSetChanged()
                    }
                }
            }
        }


    }

    /**
     * Wires the close icon and the confirm button; routing waits until the interstitial's
     * completion callback runs.
     */
    override fun bindEvents() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        val sureView = findViewById<TextView>(R.id.tv_sure)
        val onEvent = object : ActionCallback.OnEventClick {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(
                    this@PhotoPickActivity,
                    "picture_save"
                ) {
                    // With no selected path, only a toast is shown and the screen stays open. Each
                    // branch starts its screen, then finishes this one, then posts the EventBus
                    // event if cameraToGallery is set.
                    if (selectedPaths.size > 0) {
                        when (pickType) {
                            1 -> {
                                val editIntent = Intent(this@PhotoPickActivity, WallpaperEditActivity::class.java)
                                editIntent.putExtra("type", pickType)
                                // The type_pos default differs by branch: 0 here and for the
                                // image-API group's own type_pos, but 1 for types 22 and 8.
                                editIntent.putExtra("type_pos", intent.getIntExtra("type_pos", 0))
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }

                            2, 3, 6, 19 -> {
                                val editIntent = Intent(this@PhotoPickActivity, ContentEditActivity::class.java)
                                editIntent.putExtra("contentType", pickType)
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }
                            22 -> {
                                val editIntent = Intent(this@PhotoPickActivity, CardEditActivity::class.java)
                                editIntent.putExtra("type", pickType)
                                editIntent.putExtra("type_pos", intent.getIntExtra("type_pos", 1))
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }
                            55 -> {
                                val editIntent = Intent(this@PhotoPickActivity, PhotoFrameEditActivity::class.java)
                                editIntent.putExtra("type", pickType)
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }
                            8 -> {
                                val editIntent = Intent(this@PhotoPickActivity, KeyScreenEditActivity::class.java)
                                editIntent.putExtra("type", pickType)
                                editIntent.putExtra("type_pos", intent.getIntExtra("type_pos", 1))
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }
                            10, 11, 12, 13, 14 -> {
                                // The image-API screens: 10 cartoon (type_pos is its style); 11 style
                                // result, 12 picture, 13 style and 14 video task take type_pos as their type.
                                val screen = when (pickType) {
                                    10 -> CartoonActivity::class.java
                                    11 -> StyleResultActivity::class.java
                                    12 -> PictureActivity::class.java
                                    13 -> StyleActivity::class.java
                                    else -> VideoPreviewActivity::class.java
                                }
                                val intentTask = Intent(this@PhotoPickActivity, screen)
                                // For 10 the forwarded type is 10 itself; for 11 to 14 it is the
                                // caller's type_pos, default 1, so for example 12 with type_pos 3
                                // sends type 3 and type_pos 3.
                                intentTask.putExtra("type", if (pickType == 10) pickType else intent.getIntExtra("type_pos", 1))
                                intentTask.putExtra("type_pos", intent.getIntExtra("type_pos", 0))
                                intentTask.putExtra("imageUri", selectedPaths[0])
                                startActivity(intentTask)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")
                            }
                            9 -> {
                                val editIntent = Intent(this@PhotoPickActivity, AvatarEditActivity::class.java)
                                editIntent.putExtra("contentType", 9)
                                editIntent.putExtra("imageUri", selectedPaths[0])
                                startActivity(editIntent)
                                finish()
                                if (cameraToGallery)EventBus.getDefault().post("111")

                            }
                        }
                    } else {
                        CommonUtils.showLongToast("未选择照片")
                    }
                }
            }
        }
        // Taps within two seconds of the previous one are ignored
        RxView.clicks(sureView)
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe { ActionCallback.handleClick(onEvent, it) }
    }

    override fun getLayoutId(): Int = R.layout.activitys_music_album_layout

    /**
     * JvmStatic exposes these as static methods for Java callers, which can then trigger the
     * camera or the step dialog on a given instance.
     */
    companion object {
        @JvmStatic
        fun launchCamera(activity: PhotoPickActivity) = activity.openCamera()

        @JvmStatic
        fun callShowPictureDialog(activity: PhotoPickActivity) = activity.showPictureDialog()
    }


}
