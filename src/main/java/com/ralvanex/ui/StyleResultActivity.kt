/*
 * Shows the result of a server-side image transform for one photo, with a loading animation until
 * the server answers. initView reads the launch type and image URI, loads a preview and starts the
 * animation. bindEvents then compresses the photo, base64-encodes it and, on a coroutine, sends it
 * to the endpoint picked by type. A successful reply is decoded, saved to disk and swapped in for
 * the animation. Tapping the unlock view then opens the next screen with the saved path and closes
 * this one.
 */
package com.ralvanex.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.home.camera.BaseActivity
import com.bumptech.glide.Glide
import com.melvetia.http.RetrofitServiceHolder
import com.jakewharton.rxbinding.view.RxView
import com.zenbevex.bean.ProcessResult
import com.zj.camera.pictorial.R
import ad.mediation.price.CommonUtils
import compress.image.engine.CompressCallback
import compress.image.engine.ImageCompressor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import common.ui.util.ActionCallback
import core.util.common.ImageUtils
import core.util.common.RequestInfo
import common.ui.util.StatusBarHelper
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class StyleResultActivity : BaseActivity() {

    /**
     * Stays null until a request succeeds and its image is saved, so unlock taps before that do
     * nothing.
     */
    private var savePath: String? = null
    /**
     * Taken from the intent, then used for the preview, as the path to compress, and as firstImage
     * for type 3.
     */
    private var imageUri: String? = null
    private var result: ProcessResult? = null
    /**
     * The coroutine scope is created ad hoc rather than tied to the activity, so this handle is
     * the only way onDestroy can stop an in-flight request.
     */
    private var job: Job? = null
    /**
     * Defaults to 1. Types 1 and 2 open ResultPreviewActivity and 3 opens RalvaNexActivity;
     * any other value starts no request, so the animation keeps running.
     */
    private var type: Int = 1
    /**
     * Cleared in onDestroy so no posted callback runs after the activity is gone.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_style_result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job makes the pending request throw CancellationException, which the
        // fetch methods rethrow, so no toast or finish runs on a destroyed activity.
        findViewById<LottieAnimationView>(R.id.iv_composition).cancelAnimation()
        if (null != job) {
            job!!.cancel()
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the main thread because every request coroutine is launched on Dispatchers.Main.
     */
    private fun showResult() {
        findViewById<LottieAnimationView>(R.id.iv_composition).pauseAnimation()
        findViewById<LottieAnimationView>(R.id.iv_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_composition_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_title_top).visibility = View.VISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(this, findViewById<LinearLayout>(R.id.ll_bg))
        // Read before the listener and bindEvents use it, since both branch on it.
        type = intent.getIntExtra("type", 1)
        imageUri = intent?.getStringExtra("imageUri")
        // Without the extra there is no preview or animation, and imageUri stays null when
        // bindEvents passes it to getImagePath.
        intent?.getStringExtra("imageUri")?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_picture))
            findViewById<LottieAnimationView>(R.id.iv_composition).setAnimation("xjsm.json")
            findViewById<LottieAnimationView>(R.id.iv_composition).playAnimation()
        }
        val unlockView = findViewById<LinearLayout>(R.id.ly_view_unlock_video)
        val listener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // For example, with type 3 and a saved file, RalvaNexActivity gets that file as
                // savePath and the original imageUri as firstImage. For a type outside 1 to 3 the
                // screen just closes.
                savePath?.let {
                    when (type) {
                        1, 2 -> {
                            val intent = Intent(this@StyleResultActivity, ResultPreviewActivity::class.java)
                            intent.putExtra("imageUri", it)
                            startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(this@StyleResultActivity, RalvaNexActivity::class.java)
                            intent.putExtra("savePath", it)
                            intent.putExtra("firstImage", imageUri)
                            startActivity(intent)
                        }
                    }
                    // Closes this screen once the next one is started, so back does not return to
                    // the finished animation.
                    finish()
                }
            }
        }
        // ignore repeated taps within two seconds
        RxView.clicks(unlockView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { listener.onEventClick() }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)
    }

    /**
     * Reads imageUri, which initView fills from the intent, so it must run after initView.
     */
    override fun bindEvents() {
        val compressor = ImageCompressor.with(this, ImageUtils.getImagePath(imageUri))
        // Set before launch so it applies to this compression run.
        compressor.config.mode = 4
        compressor.launch(object : CompressCallback {
            override fun onSuccess(file: File?) {
                // The compressed file is read back as base64 and wrapped by buildRequest, giving
                // the same image value for every type.
                val image = RequestInfo.buildRequest(ImageUtils.encodeToBase64(file?.absolutePath))
                // Type 1 calls getSelfieAnime, type 2 calls getStyleTranse, type 3 calls
                // getDehaze. Each map is insertion-ordered; for type 2 that order is image,
                // option, access_token.
                when (type) {
                    1 -> {
                        val map = LinkedHashMap<String, Any>()
                        map["image"] = image
                        map["access_token"] = CommonUtils.getMmkvString("access_token") ?: ""
                        // Each branch stores its coroutine in job so onDestroy can cancel it.
                        job = CoroutineScope(Dispatchers.Main).launch {
                            getSelfieAnime(map)
                        }
                    }
                    2 -> {
                        val map = LinkedHashMap<String, Any>()
                        map["image"] = image
                        map["option"] = "cartoon"
                        map["access_token"] = CommonUtils.getMmkvString("access_token") ?: ""
                        job = CoroutineScope(Dispatchers.Main).launch {
                            getStyleTranse(map)
                        }
                    }
                    3 -> {
                        val map = LinkedHashMap<String, Any>()
                        map["image"] = image
                        map["access_token"] = CommonUtils.getMmkvString("access_token") ?: ""
                        job = CoroutineScope(Dispatchers.Main).launch {
                            getDehaze(map)
                        }
                    }

                }
            }

            // A compression failure sends no request and is handed to onProcessError instead.
            override fun onError(e: Throwable) {
                onProcessError()
            }

            override fun onStart() {}
        })

    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * Every fetch method uses this same flow with a different service call. The reply is kept in
     * result. A log_id of 18 closes the screen without saving. Otherwise the base64 image is
     * decoded to a bitmap and saved, and its path goes into savePath before showResult reveals it.
     */
    private suspend fun getDehaze(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getDehaze(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                // savePath must be set before showResult so the unlock tap has a file to pass on.
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            // Cancellation also arrives as an Exception, so it is rethrown to let the coroutine
            // stop instead of showing the failure toast.
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Used for type 1; same handling as getDehaze, calling getSelfieAnime on the service.
     */
    private suspend fun getSelfieAnime(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getSelfieAnime(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Used for type 2, whose map also carries option set to cartoon; same handling as getDehaze.
     */
    private suspend fun getStyleTranse(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getStyleTranse(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Same handling as getDehaze, calling getColourize on the service.
     */
    private suspend fun getColourize(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getColourize(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Same handling as getDehaze, calling getContrastEnhance on the service.
     */
    private suspend fun getContrastEnhance(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getContrastEnhance(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Same handling as getDehaze, calling getTXLSHF on the service.
     */
    private suspend fun getTXLSHF(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getTXLSHF(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }

    /**
     * Same handling as getDehaze, calling getTXWSFD on the service. Its failure path also ends in
     * finish, so no branch leaves the animation running after an error.
     */
    private suspend fun getTXWSFD(map: Map<String, Any>) {
        try {
            result = RetrofitServiceHolder(3).instance.getTXWSFD(map)
            if (result!!.log_id == 18L) {
                finish()
            } else {
                savePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result!!.image)), this)
                showResult()
            }
        } catch (e: UnknownHostException) {
            CommonUtils.showShortToast("请检查网络")
            finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CommonUtils.showShortToast("图像识别失败，请重新选择图片")
            finish()
        }

    }
}
