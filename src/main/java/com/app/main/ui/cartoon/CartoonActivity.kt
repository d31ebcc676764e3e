/*
 * Shows a source image and lets the user switch between the original (style 0) and five cartoon
 * styles (1–5), then save whichever is picked. A style button's reward-ad callback sets typePos
 * and calls refreshPicture. refreshPicture updates the selection markers, then either shows that
 * style's cached bitmap or calls downloadCartoon. downloadCartoon compresses the source, sends it
 * base64-encoded to ImageTaskClient, and decodes the reply into that style's bitmap slot. Saving
 * goes through an interstitial ad and a storage check into saveImage, which writes either the
 * original or the cached bitmap. typePos, the five bitmap slots and progressDialog are the state
 * shared across these steps.
 */
package com.app.main.ui.cartoon

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.app.home.camera.BaseActivity
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R
import compress.image.engine.CompressCallback
import compress.image.engine.ImageCompressor
import ad.luck.support.AdHelper.checkStoragePermission
import ad.luck.support.AdHelper.showInterstitialAd
import ad.luck.support.AdHelper.showRewardAd
import core.imaging.api.task.ImageTaskCallback
import app.feature.main.history.ImageTaskClient
import core.imaging.api.task.dialog.ProgressDialog
import app.ui.dialog.TimerDialog
import ad.mediation.price.CommonUtils
import common.ui.util.ActionCallback
import core.util.common.ImageUtils
import core.util.common.RequestInfo
import core.util.common.TemplateStore
import common.ui.util.StatusBarHelper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_cartoon.*

class CartoonActivity : BaseActivity() {

    // Picked style index from 0 to 5: 0 is the untouched source and 1–5 each select one cartoon
    // type string and one bitmap slot. updateSelection, refreshPicture, downloadCartoon and
    // saveImage all read it, so it must be set before they are called.
    var typePos = 0

    // Source image location from the intent; used for display, for compression in downloadCartoon
    // and for saving style 0.
    var imageUri: String? = null

    // Result cache, one slot per style: 1 mengBitmap, 2 qtBitmap, 3 rixBitmap, 4 fgmBitmap, 5
    // gangBitmap. A slot stays null until a download for that style succeeds, after which
    // refreshPicture reuses it instead of sending a new request.
    var mengBitmap: Bitmap? = null
    var fgmBitmap: Bitmap? = null
    var qtBitmap: Bitmap? = null
    var rixBitmap: Bitmap? = null
    var gangBitmap: Bitmap? = null

    // Created on the first download and reused on later ones; toggleLoading dismisses it.
    var progressDialog: ProgressDialog? = null

    override fun getLayoutId() = R.layout.activity_cartoon

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(this, rl)

        intent.getIntExtra("type", 1)
        imageUri = intent?.getStringExtra("imageUri")
        // Starting style defaults to 0. A nonzero value triggers a fetch at once, because every
        // slot is still null at this point.
        typePos = intent.getIntExtra("type_pos", 0)
        updateSelection()

        if (typePos != 0) {
            refreshPicture()
        }

        // This fills iv_picture with the original, which stays there until an asynchronous
        // download result replaces it.
        Glide.with(this).load(imageUri).into(iv_picture)
        Glide.with(this).load(imageUri).placeholder(R.drawable.ic_opening).into(iv_yuantu)

        val saveListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // The save runs only inside the interstitial callback, and after that only once
                // the storage permission check keyed "isSaveRxtx" calls back.
                showInterstitialAd(this@CartoonActivity, null, false, {
                    checkStoragePermission(this@CartoonActivity, "isSaveRxtx") {
                        saveImage()
                    }
                })
            }
        }
        // throttleFirst keeps the first tap and drops any further taps within the next two
        // seconds, so a double tap does not start two ads or two saves.
        RxView.clicks(tv_save).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(saveListener, it)
        }
        iv_close.setOnClickListener {
            finish()
        }

        val yutuListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // Every style button repeats this pattern, and the index set here is what chooses
                // the request type and the cache slot. Mapping: rl_yutu 0, rl_mengm 1, rl_qtgmf 2,
                // rl_rmf 3, rl_fgmh 4, rl_qtrmf 5.
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 0
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_yutu).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(yutuListener, it)
        }
        val rmfListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 3
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_rmf).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(rmfListener, it)
        }
        val qtrmfListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 5
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_qtrmf).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(qtrmfListener, it)
        }
        val qtgmfListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 2
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_qtgmf).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(qtgmfListener, it)
        }
        val fgmhListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 4
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_fgmh).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(fgmhListener, it)
        }
        val mengmListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                showRewardAd(this@CartoonActivity, null, false, true, {
                    typePos = 1
                    refreshPicture()
                })
            }
        }
        RxView.clicks(rl_mengm).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ActionCallback.handleClick(mengmListener, it)
        }
    }

    override fun initData() {}

    // Shows exactly one marker for typePos 0 to 5 and hides all six for any other value. The view
    // id suffixes do not match the index; for example, typePos 1 shows view_select_5.
    fun updateSelection() {
        view_select_0.visibility = if (typePos == 0) View.VISIBLE else View.GONE
        view_select_5.visibility = if (typePos == 1) View.VISIBLE else View.GONE
        view_select_3.visibility = if (typePos == 2) View.VISIBLE else View.GONE
        view_select_1.visibility = if (typePos == 3) View.VISIBLE else View.GONE
        view_select_4.visibility = if (typePos == 4) View.VISIBLE else View.GONE
        view_select_2.visibility = if (typePos == 5) View.VISIBLE else View.GONE
    }

    // Pipeline: show progress, map typePos to a type string, compress the source file, read the
    // compressed bytes and base64-encode them, submit them to ImageTaskClient, then decode the
    // base64 reply into a bitmap.
    fun downloadCartoon() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // For example, typePos 3 sends "jpcartoon_head".
        val type = when (typePos) {
            1 -> "tccartoon"
            2 -> "hkcartoon"
            3 -> "jpcartoon_head"
            4 -> "classic_cartoon"
            5 -> "jpcartoon"
            else -> ""
        }
        // typePos 0 or an out-of-range value sends no request. The progress dialog shown just
        // above is closed through toggleLoading(false), which also shows a TimerDialog.
        if (type.isEmpty()) {
            toggleLoading(false)
            return
        }
        val cartoon = ImageCompressor.with(
            this,
            ImageUtils.getImagePath(imageUri)
        )
        cartoon.config.mode = 4
        // Captured before the asynchronous work starts, so the reply is filed under the style that
        // was asked for even if the user switches while it runs.
        val requested = typePos
        cartoon.launch(object : CompressCallback {
            override fun onStart() {
            }

            // Dialog work has to happen on the main thread, which is why both failure paths post
            // through runOnUiThread.
            override fun onError(throwable: Throwable?) {
                runOnUiThread {
                    toggleLoading(false)
                }
            }

            override fun onSuccess(file: File?) {
                // The compressed file is read back, base64-encoded and submitted together with the
                // type string chosen above. A failure here reaches error(), which closes the
                // progress dialog the same way as a compression error.
                ImageTaskClient().configure(
                    1,
                    RequestInfo.encodeBase64(ImageUtils.readBytes(file?.absolutePath)), "", type, -1, "",
                    object : ImageTaskCallback {
                        override fun error() {
                            runOnUiThread {
                                toggleLoading(false)
                            }
                        }

                        // toggleLoading(true) only dismisses the progress dialog, without the
                        // TimerDialog used on failures.
                        override fun onSuccess(result: String?) {
                            runOnUiThread {
                                toggleLoading(true)
                                // The bitmap is cached in the slot of the style that was requested,
                                // and shown only while that style is still the one picked.
                                when (requested) {
                                    1 -> {
                                        mengBitmap =
                                            ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                                        if (requested == typePos) Glide.with(this@CartoonActivity).load(mengBitmap)
                                            .into(iv_picture)
                                    }
                                    2 -> {
                                        qtBitmap =
                                            ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                                        if (requested == typePos) Glide.with(this@CartoonActivity).load(qtBitmap)
                                            .into(iv_picture)
                                    }
                                    3 -> {
                                        rixBitmap = ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                                        if (requested == typePos) Glide.with(this@CartoonActivity).load(rixBitmap)
                                            .into(iv_picture)
                                    }
                                    4 -> {
                                        fgmBitmap =
                                            ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                                        if (requested == typePos) Glide.with(this@CartoonActivity).load(fgmBitmap)
                                            .into(iv_picture)
                                    }
                                    5 -> {
                                        gangBitmap =
                                            ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                                        if (requested == typePos) Glide.with(this@CartoonActivity).load(gangBitmap)
                                            .into(iv_picture)
                                    }
                                }
                            }
                        }
                    })
            }
        })
    }

    // The selection markers update first, so they follow typePos even while a fetch is still
    // pending. A style whose slot is filled shows at once; otherwise a download starts and the
    // picture appears only when it succeeds.
    fun refreshPicture() {
        updateSelection()
        Glide.with(this).load("").into(iv_picture)
        when (typePos) {
            0 -> Glide.with(this).load(imageUri).into(iv_picture)
            1 -> {
                if (mengBitmap == null) {
                    downloadCartoon()
                } else {
                    Glide.with(this).load(mengBitmap).into(iv_picture)
                }
            }
            2 -> {
                if (qtBitmap == null) {
                    downloadCartoon()
                } else {
                    Glide.with(this).load(qtBitmap).into(iv_picture)
                }
            }
            3 -> {
                if (rixBitmap == null) {
                    downloadCartoon()
                } else {
                    Glide.with(this).load(rixBitmap).into(iv_picture)
                }
            }
            4 -> {
                if (fgmBitmap == null) {
                    downloadCartoon()
                } else {
                    Glide.with(this).load(fgmBitmap).into(iv_picture)
                }
            }
            5 -> {
                if (gangBitmap == null) {
                    downloadCartoon()
                } else {
                    Glide.with(this).load(gangBitmap).into(iv_picture)
                }
            }
        }

    }

    // Style 0 reads the source bytes and saves a new copy, then finishes. Styles 1–5 pass their
    // cached slot to saveTemplate, which only shows a toast when that slot is still null, for
    // example while a download is pending or after one failed.
    fun saveImage() {
        when (typePos) {
            0 -> {
                val savePath = ImageUtils.saveBitmap(
                    ImageUtils.decodeBitmap(ImageUtils.readBytes(imageUri)),
                    this
                )
                // The media scanner broadcast makes the saved file show up in the gallery.
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$savePath")
                    )
                )
                CommonUtils.showLongToast("保存完成")
                finish()
            }
            1 -> saveTemplate(mengBitmap)
            2 -> saveTemplate(qtBitmap)
            3 -> saveTemplate(rixBitmap)
            4 -> saveTemplate(fgmBitmap)
            5 -> saveTemplate(gangBitmap)
        }
    }

    // false marks a failure and adds a TimerDialog; both values dismiss the progress dialog if it
    // is showing. The null check means a call made before any download created the dialog leaves
    // nothing to dismiss.
    fun toggleLoading(isLoading: Boolean) {
        if (!isLoading) {
            TimerDialog(this).show()
        }
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }

    }

    // For request code 1001, the save is retried only on Android 11 or later with all-files access
    // granted. On older versions, or without that access, only the toast appears.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                saveImage()
            } else {
                CommonUtils.showLongToast("无法使用文件权限")
            }
        }
    }

    // Saves the bitmap, asks the media scanner to index the file, records the path in
    // TemplateStore under "templates", then finishes. A null bitmap shows a toast and keeps the
    // activity open.
    fun saveTemplate(bitmap: Bitmap?) {
        try {
            if (bitmap != null) {
                val savePath = ImageUtils.saveBitmap(
                    bitmap,
                    this
                )
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, savePath)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$savePath")
                    )
                )
                var localData: MutableList<String> =
                    TemplateStore.getInstance().getDataList<String>("templates")
                // Newest path goes first, so [a, b] becomes [new, a, b]. An empty list is replaced
                // with a fresh ArrayList holding only the new path.
                if (localData.size > 0) {
                    // If saveBitmap returned null, the !! throws here and the catch below handles
                    // it.
                    localData.add(0, savePath!!)
                } else {
                    localData = java.util.ArrayList()
                    localData.add(savePath!!)
                }
                TemplateStore.getInstance().setDataList("templates", localData)
                finish()
            } else {
                CommonUtils.showLongToast("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CommonUtils.showLongToast("保存失败")
        }

    }
}
