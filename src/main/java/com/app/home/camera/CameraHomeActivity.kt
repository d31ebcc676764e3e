/*
 * Sets up the camera home screen: onCreate applies the theme, registers the activity in a shared
 * stack, styles the status bar, and then casts itself to CameraActivity to fill in that subclass's
 * preview size, executor, display listener and style picker. Camera start-up is deferred until the
 * preview view has been laid out. Each control's clicks go through an RxView stream, throttled to
 * its first click per window, to an action object that holds the same camera activity. onDestroy
 * removes the activity from the stack that onCreate added it to.
 */
package com.app.home.camera

import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.base.activity.stack.ActivityStack
import app.camera.home.mode.BackPressAction
import app.camera.home.mode.JigsawReturnAction
import app.camera.home.mode.PalaceSelectListener
import app.camera.home.mode.PalacesClickAction
import app.camera.home.mode.TipCloseAction
import app.ui.dialog.permission.StylePickerPopup
import common.ui.util.StatusBarHelper
import ad.mediation.price.CommonUtils
import app.view.helper.BackgroundHelper
import com.app.home.ui.CameraActivity
import com.ralvanex.ui.CancelClickAction
import com.ralvanex.ui.ContinuousClickAction
import com.ralvanex.ui.JigsawClickAction
import com.ralvanex.ui.LocationClickAction
import com.ralvanex.ui.ProportionClickAction
import com.ralvanex.ui.ReturnClickAction
import com.ralvanex.ui.SwitchCameraClickAction
import com.ralvanex.ui.TakePictureClickAction
import com.ralvanex.ui.UploadClickAction
import com.ralvanex.ui.WatermarkClickAction
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Any subclass other than CameraActivity fails with a ClassCastException in onCreate, because
 * onCreate casts this to that type.
 */
abstract class CameraHomeActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in effect when the window and
        // content views are created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(2131493477)

        // 1. 设置屏幕方向为垂直
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }catch (e:Exception){

        }

        // The activity is added to the shared stack here and removed in onDestroy, so the two
        // calls must stay paired.
        ActivityStack.instance.activities.add(this)

        // Settings are applied in order: style and alpha first, then the color is written into
        // barParams, and applyStyle runs last so that both take effect.
        val statusBar = StatusBarHelper.create(this) // ✅ 1. 创建对象
        statusBar.setStyle(true, 0.2f)    // ✅ 2. 设置样式 和 透明度
        statusBar.barParams.statusBarColor = ContextCompat.getColor(statusBar.activity, 2131099767)        // ✅ 3. 设置颜色
        statusBar.applyStyle()

        // 该基类只由 CameraActivity 继承
        val camera = this as CameraActivity
        // The flag is written as true every time this screen is created.
        CommonUtils.putValue("isFirst1", true)
        val llBg = findViewById<RelativeLayout>(R.id.home_camera_ll_bg)
        BackgroundHelper.applyBackground(camera, llBg)

        // The preview is as wide as the screen, and its height is that width times aspectRatio,
        // truncated by toInt. For example, width 1080 and ratio 1.333 give 1439.64, which becomes
        // 1439.
        camera.previewSize = Size(camera.screenWidth(), (camera.aspectRatio * camera.screenWidth()).toInt())
        // A single-thread executor runs camera work one task at a time, in submission order.
        camera.executor = Executors.newSingleThreadExecutor()

        (camera.manager.value as DisplayManager).registerDisplayListener(camera.displayListener, null)

        // post queues startCamera on the main thread to run after the preview view is attached and
        // laid out, so the camera starts with a view that has real dimensions.
        findViewById<PreviewView>(R.id.home_camera_previewView).post {
            camera.startCamera()
        }

        val stylePicker = StylePickerPopup(camera)
        camera.stylePicker = stylePicker
        // The selection listener is attached before initStylePicker runs.
        stylePicker.listener = PalaceSelectListener(camera)
        // This cast requires the preview's parent to be a FrameLayout. Otherwise it throws.
        camera.previewLayoutParams = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams

        camera.initStylePicker()
        // 返回按钮
        val backAction = BackPressAction(camera)
        // throttleFirst passes the first click and drops any others within the next 2 seconds.
        // Taps at 0 s, 1 s and 2.5 s trigger the back action twice.
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_image_back))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { backAction.onEventClick() }
        // 比例按钮
        val proportionAction = ProportionClickAction(camera)
        // This button uses the shortest window in this method, 100 ms, so repeated taps register
        // almost every time.
        RxView.clicks(findViewById<TextView>(R.id.home_camera_image_proportion))
            .throttleFirst(100, TimeUnit.MILLISECONDS)
            .subscribe { proportionAction.onEvent() }

        // 翻转按钮
        val switchAction = SwitchCameraClickAction(camera)
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_image_switch))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { switchAction.onEvent() }
        // 拼图按钮
        val jigsawAction = JigsawClickAction(camera)
        RxView.clicks(findViewById<TextView>(R.id.home_camera_image_jigsaw))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { jigsawAction.onEvent() }

        // 拼图返回按钮
        val jigsawReturnAction = JigsawReturnAction(camera)
        RxView.clicks(findViewById<TextView>(R.id.home_camera_jigsaw_return))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { jigsawReturnAction.onEvent() }

        val palacesAction = PalacesClickAction(camera)
        RxView.clicks(findViewById<TextView>(R.id.home_camera_image_palaces))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { palacesAction.onEvent() }

        // 拍照按钮
        val takePictureAction = TakePictureClickAction(camera)
        // Further shutter taps within 1 second of a capture are dropped.
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_image_take_picture))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { takePictureAction.onEvent() }

        // 取消按钮
        val cancelAction = CancelClickAction(camera)
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_image_cancel))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { cancelAction.onEvent() }

        // 连拍按钮
        val continuousButton = findViewById<TextView>(R.id.home_camera_image_continuous)
        val continuousAction = ContinuousClickAction(camera)
        // The button reference is kept in a local variable, and only its click stream is used
        // here.
        RxView.clicks(continuousButton)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { continuousAction.onEvent() }

        // 关闭提示按钮
        val tipCloseAction = TipCloseAction(camera)
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_tip_close))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { tipCloseAction.onEvent() }

        // 返回按钮
        val returnAction = ReturnClickAction(camera)
        RxView.clicks(findViewById<TextView>(R.id.home_camera_image_return))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { returnAction.onEvent() }

        // 上传按钮
        val uploadAction = UploadClickAction(camera)
        RxView.clicks(findViewById<ImageView>(R.id.home_camera_image_upload))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { uploadAction.onEvent() }

        // 水印按钮
        val watermarkAction = WatermarkClickAction(camera)
        // The watermark and location rows are LinearLayouts, not buttons. RxView handles clicks on
        // any view the same way.
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_shuiyin))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { watermarkAction.onEvent() }

        // 位置按钮
        val locationAction = LocationClickAction(camera)
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_weizhi_nom))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { locationAction.onEvent() }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy and undoes the add made in onCreate.
        ActivityStack.instance.removeActivity(this)
    }


}
