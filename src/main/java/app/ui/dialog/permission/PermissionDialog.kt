/*
 * Shows a permission prompt with a native ad container, a settings button and a cancel button.
 * initViews starts ad loading with a Timer stored in timer, and setPermissionText fills the
 * message. Either button cancels that Timer and dismisses the dialog, and only the settings button
 * also calls listener.onConfirm.
 */
package app.ui.dialog.permission

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

/**
 * Description: 权限提示弹框
 *
 */
class PermissionDialog(mContext: Context) : BaseDialog(mContext) {
    @JvmField
    val layoutId: Int = R.layout.dialog_permission
    @JvmField
    var timer: Timer? = null

    interface ActionListener {
        fun onConfirm()
    }

    @JvmField
    var listener: ActionListener? = null

    private fun onSettingClick(view: View?) {
        // The listener runs before the Timer is cancelled and the dialog is dismissed. With no
        // listener set, this button only closes the dialog, just like cancel.
        listener?.onConfirm()
        timer?.cancel()
        timer = null
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        timer?.cancel()
        timer = null
        dismiss()
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    // 0: storage, 1: camera, 2: location (watermark), 3: location (weather)
    fun setPermissionText(permissionTextInteger: Int) {
        // Codes outside 0 to 3 match no branch, so the message keeps its current text. The safe
        // calls skip setting the text when findViewById finds no such view.
        when (permissionTextInteger) {
            0 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.text =
                    "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.text =
                    "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.text =
                    "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.text =
                    "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
            }
        }
    }

    override fun initViews() {
        // A Timer is created only when none is held, so repeated initViews calls reuse the running
        // one. The host context must be an Activity for the cast to succeed.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fy_perr), timer!!, 1
            )
        }
        findViewById<TextView>(R.id.bt_setting).setOnClickListener { v: View -> onSettingClick(v) }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { v: View -> onCancelClick(v) }
    }

    override fun getDimAmount(): Float {
        //非透明度
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }
}
