/*
 * Built on BaseDialog, which sets the layout before calling initViews, so the step text and both
 * buttons are set up when the dialog is created.
 */
package app.ui.dialog.permission

import android.app.Activity
import android.widget.TextView
import com.zj.camera.pictorial.R

/**
 * The permission step dialog: says which permission the next step needs ([setStep]: 1 camera,
 * 2 storage or location) and hands the answer to [callback]: onConfirm or cancel.
 */
class StepCallbacks(activity: Activity, private var step: Int) : BaseDialog(activity) {
    /** The listener; the screens call it Callback, StepListener, ActionListener or CameraStopListener. */
    interface Callback {
        /**
         * Both methods do nothing by default, so a listener overrides only the answer it needs.
         */
        fun onConfirm() {}
        fun cancel() {}
    }

    /**
     * These interfaces add nothing to Callback, and any of them can be set as the callback.
     */
    interface StepListener : Callback
    interface ActionListener : Callback
    interface CameraStopListener : Callback

    var callback: Callback? = null

    override fun getLayoutId(): Int = R.layout.dialog_step_permission
    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        setStep(step)
        // The dialog is dismissed first, so the callback runs with the dialog already closing.
        findViewById<TextView>(R.id.tv_step_confirm).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
        findViewById<TextView>(R.id.tv_step_cancel).setOnClickListener {
            dismiss()
            callback?.cancel()
        }
    }

    fun setStep(step: Int) {
        this.step = step
        // The safe call lets setStep run before the views exist; the step is kept and shown later
        // by initViews. Any step other than 1 shows the storage or location text.
        findViewById<TextView>(R.id.tv_step_content)?.text = when (step) {
            1 -> "拍照需要相机权限，请允许使用相机。"
            else -> "该功能需要存储或位置权限，请前往开启。"
        }
    }
}
