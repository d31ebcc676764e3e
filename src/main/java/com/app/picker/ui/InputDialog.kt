/*
 * Shows an input dialog that asks for either a name or a number, chosen by type, and hands the
 * entered text to an OnConfirmListener. initViews starts a native ad auto-load into the ad
 * container using a Timer. It then sets up the label, hint, length limit and keyboard for the
 * type, and adds a watcher that removes spaces. Confirm rejects an empty field for types 0 and 1,
 * calls the listener and then dismisses. Every exit path cancels the Timer and clears it.
 */
package com.app.picker.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.BaseDialog
import com.zj.camera.pictorial.R
import java.util.Timer

class InputDialog(val activity: Activity, val type: Int) : BaseDialog(activity) {
    /**
     * Called only from the confirm button, after the empty check. If it is null, confirm still
     * cancels the Timer and dismisses.
     */
    var listener: OnConfirmListener? = null
    var timer: Timer? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_input
    }

    override fun initViews() {
        // Guarded so the native ad auto-load and its Timer start at most once per Timer lifetime.
        // Both buttons cancel the Timer and null it before dismissing; the back key and an outside
        // touch do the same through the cancel listener.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fl_a_container), timer, 1)
        }
        // Type 0 allows up to 8 characters of plain text, and type 1 allows up to 11 digits. Any
        // other value keeps the layout's own label, hint and input settings.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_input).text = "来电人"
                findViewById<EditText>(R.id.et_name).hint = "请输入来电人"
                findViewById<EditText>(R.id.et_name).filters =
                    arrayOf(InputFilter.LengthFilter(8))
                findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_TEXT
            }
            1 -> {
                findViewById<TextView>(R.id.tv_input).text = "来电号码"
                findViewById<EditText>(R.id.et_name).hint = "请输入来电号码"
                findViewById<EditText>(R.id.et_name).filters =
                    arrayOf(InputFilter.LengthFilter(11))
                findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        // Strips any spaces typed or pasted into the input field
        findViewById<EditText>(R.id.et_name)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                val editText = p0.toString()
                if (editText.contains(" ")) {
                    // Splitting on single spaces and joining the pieces removes every space; for
                    // example, "12 34 5" becomes "12345". The setText call re-enters this watcher,
                    // but the new text has no spaces, so it stops after one pass.
                    val strArr = p0?.toString()?.split(" ")
                    val sb = StringBuffer()
                    for (i in 0 until strArr?.size!!) {
                        sb.append(strArr[i])
                    }
                    findViewById<EditText>(R.id.et_name)?.setText(sb.toString())
                    // p1 is where the change began, so the caret goes back to the start of the
                    // edit.
                    findViewById<EditText>(R.id.et_name)?.setSelection(p1)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            val text = findViewById<EditText>(R.id.et_name).text.toString()
            // Only types 0 and 1 are blocked here. Any other type passes an empty string to the
            // listener.
            if (text.isEmpty()) {
                if (type == 0) {
                    CommonUtils.showShortToast("请输入来电人!")
                    return@setClickListener
                }
                if (type == 1) {
                    CommonUtils.showShortToast("请输入来电号码!")
                    return@setClickListener
                }
            }
            // The listener runs before the Timer is cancelled and the dialog is dismissed.
            listener?.onConfirm(findViewById<EditText>(R.id.et_name).text.toString())
            timer?.cancel()
            timer = null
            dismiss()
        }
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            timer?.cancel()
            timer = null
            dismiss()
        }
        setOnCancelListener {
            timer?.cancel()
            timer = null
        }
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }
}
