/*
 * Shows a processed image next to its original and lets the user compare the two and then save the
 * processed one. initView reads two file paths from the launching Intent and shows the savePath
 * image first. The two toggle views load one path or the other into the same ImageView, set mode
 * and swap their backgrounds. The save button registers savePath with the media system and puts it
 * at the front of the "templates" list in TemplateStore. Two seconds later, finishRunnable hides
 * the loading state and the save row and shows the completion button.
 */
package com.ralvanex.ui

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import com.app.home.camera.BaseActivity
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.pm_activity_image_enhance.*

import common.ui.util.StatusBarHelper
import core.util.common.TemplateStore
import common.ui.util.ActionCallback
import app.ui.dialog.permission.QuitAdDialog

class RalvaNexActivity : BaseActivity() {


    /**
     * Path of the processed image, read from the "savePath" extra. Save is only possible when this
     * is non-null.
     */
    var savePath: String? = null
    /**
     * Path of the original image, read from the "firstImage" extra. It is only ever displayed,
     * never saved.
     */
    var firstImagePath: String? = null
    var quitDialog: QuitAdDialog? = null

    val handler = Handler()
    /**
     * Runs on the main thread through handler after a save. It swaps the save row for the
     * completion button and shows a success toast.
     */
    val finishRunnable = Runnable {
        dismissLoading()
        tv_complte_image_enhance_activity.visibility = View.VISIBLE
        rl_save.visibility = View.GONE
        Toast.makeText(this@RalvaNexActivity, "保存成功", Toast.LENGTH_SHORT).show()
    }
    /**
     * 1 while the savePath image is shown and 0 while the original is shown. It starts at 1 to
     * match the image loaded in initView, and it only decides which save branch runs.
     */
    var mode = 1

    override fun getLayoutId(): Int {
        return R.layout.pm_activity_image_enhance
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(this, rl)
        savePath = intent.getStringExtra("savePath")
        firstImagePath = intent.getStringExtra("firstImage")
        fl_now.setBackgroundResource(R.drawable.pm_bg_162_shape)
        fl_txzq.setBackgroundResource(R.drawable.pm_selector_radio_oppo)
        Glide.with(this)
                .load(savePath)
                .into(iv_image_enhance_activity)
    }

    override fun bindEvents() {
        iv_close.setOnClickListener {
            // The dialog is created once and reused, but its listener is set again on every close
            // click.
            if (quitDialog == null) {
                quitDialog = QuitAdDialog(this)
            }
            quitDialog?.listener = object : QuitAdDialog.ActionListener {
                override fun onConfirm() {
                    finish()
                }
            }
            quitDialog?.show()
        }
        tv_complte_image_enhance_activity.setOnClickListener { finish() }

        val nowListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                mode = 0
                Glide.with(this@RalvaNexActivity)
                        .load(firstImagePath)
                        .into(iv_image_enhance_activity)
                fl_now.setBackgroundResource(R.drawable.pm_selector_radio_oppo)
                fl_txzq.setBackgroundResource(R.drawable.pm_bg_162_shape)
            }

        }
        // ignore repeated clicks within 2 seconds
        RxView.clicks(fl_now).throttleFirst(2, TimeUnit.SECONDS).subscribe { nowListener.onEventClick() }

        val enhanceListener = object : ActionCallback.ActionListener {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                mode = 1
                fl_now.setBackgroundResource(R.drawable.pm_bg_162_shape)
                fl_txzq.setBackgroundResource(R.drawable.pm_selector_radio_oppo)
                Glide.with(this@RalvaNexActivity)
                        .load(savePath)
                        .into(iv_image_enhance_activity)
            }

        }
        RxView.clicks(fl_txzq).throttleFirst(2, TimeUnit.SECONDS).subscribe { enhanceListener.onEventClick() }

        val saveListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // In mode 0 the save only sends the scanner broadcast, without the MediaStore
                // insert done in the other branch. Both branches record savePath, not
                // firstImagePath.
                if (mode == 0 && savePath != null) {
                    showProgress(R.string.pm_hecheng_image_dialog)
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savePath")))
                    // New paths are prepended, so the newest comes first: ["a","b"] becomes
                    // [savePath,"a","b"]. An empty result is replaced by a new list holding only
                    // savePath.
                    var mLists: MutableList<String> = TemplateStore.getInstance().getDataList<String>("templates")
                    if (mLists.size > 0) {
                        mLists.add(0, savePath!!)
                    } else {
                        mLists = ArrayList()
                        mLists.add(savePath!!)
                    }
                    TemplateStore.getInstance().setDataList("templates", mLists)
                    // Clearing any pending run first makes repeated saves restart the 2-second
                    // delay, so the completion UI appears only once.
                    handler.removeCallbacks(finishRunnable)
                    handler.postDelayed(finishRunnable, 2000)
                } else if (savePath != null) {
                    showProgress(R.string.pm_hecheng_image_dialog)
                    try {
                        // Registers the file with the gallery under the DATA column as a JPEG. A
                        // failure here is only printed, and the list update and completion still
                        // go ahead.
                        val values = ContentValues()
                        values.put(MediaStore.Images.ImageColumns.DATA, savePath)
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savePath")))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    var mLists: MutableList<String> = TemplateStore.getInstance().getDataList<String>("templates")
                    if (mLists.size > 0) {
                        mLists.add(0, savePath!!)
                    } else {
                        mLists = ArrayList()
                        mLists.add(savePath!!)
                    }
                    TemplateStore.getInstance().setDataList("templates", mLists)
                    handler.removeCallbacks(finishRunnable)
                    handler.postDelayed(finishRunnable, 2000)
                } else {
                    Toast.makeText(this@RalvaNexActivity, "合成失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }

        }
        RxView.clicks(tv_save).throttleFirst(2, TimeUnit.SECONDS).subscribe { saveListener.onEventClick() }
    }

}
