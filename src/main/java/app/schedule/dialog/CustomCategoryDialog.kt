/*
 * Shows a centered dialog that can't be cancelled, where the user types a custom category name
 * while a native ad loads into its frame. onCreate finds inputView and countView and attaches
 * CategoryInputWatcher, which writes to both. Both buttons share one click handler. Confirm trims
 * the name and passes a non-empty one to categoryListener before dismissing. Cancel only
 * dismisses. Both paths first cancel and clear the timer that was given to the ad loader.
 */
package app.schedule.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.zj.camera.pictorial.R
import java.util.Timer

@SuppressLint("WrongConstant")
class CustomCategoryDialog(var activity: Activity) : Dialog(activity, 2131821092) {
    var inputView: EditText? = null
    var countView: TextView? = null
    var categoryListener: CategoryListener? = null
    var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493053)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        inputView = findViewById(R.id.custom_category_input_nickname)
        countView = findViewById(R.id.custom_category_count_tv)
        findViewById<View>(R.id.custom_category_cancel_btn)
            .setOnClickListener(CustomButtonClickListener())
        findViewById<View>(R.id.custom_category_confirm_btn)
            .setOnClickListener(CustomButtonClickListener())
        inputView?.addTextChangedListener(CategoryInputWatcher(this))
        // The timer is created and handed to the ad loader only when none exists yet; cancelling a
        // java.util.Timer later discards any tasks scheduled on it.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_custom_category), timer, 1)
        }
    }

    inner class CustomButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.custom_category_cancel_btn -> {
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    dismiss()
                }

                R.id.custom_category_confirm_btn -> {
                    // The watcher already removes spaces; trim also strips other whitespace at the
                    // ends, such as a leading tab or newline.
                    val name = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                    // A blank name keeps the dialog open and shows a toast instead of calling
                    // back.
                    if (!TextUtils.isEmpty(name)) {
                        if (categoryListener != null) {
                            // The callback runs before dismiss, while the dialog is still showing.
                            categoryListener!!.onCategoryConfirmed(name)
                        }
                        if (timer != null) {
                            timer!!.cancel()
                            timer = null
                        }
                        dismiss()
                    } else {
                        CommonUtils.showShortToast("请输入类别")
                    }
                }
            }
        }

    }

    // 确认输入的自定义类别时回调
    interface CategoryListener {
        fun onCategoryConfirmed(category: String?)
    }

}
