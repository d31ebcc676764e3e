/*
 * Shows a modal dialog for editing the text of a Category. onCreate inflates the layout, fills the
 * input from categorySettingBean.data and attaches a ClickListener to both buttons. A valid save
 * trims the input, writes it into the category and passes the category to listener. Every exit
 * first cancels and clears the timer that onCreate created and handed to AdHelper, then dismisses.
 */
package app.schedule.dialog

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
import com.pelsaren.wejwklbfi.schedule.Category
import com.zj.camera.pictorial.R
import java.util.Timer

/**
 * The constructor applies !! to activity, so a null activity throws here, before the dialog is
 * ever built.
 */
class CategoryEditDialog(
    var activity: Activity?,
    var categorySettingBean: Category
) :
    Dialog(activity!!, R.style.AlertDialogStyle) {

    /**
     * onCreate creates the timer only while it is null, and each dismissal path cancels and nulls
     * it, so a dialog shown again gets a new Timer.
     */
    var timer: Timer? = null

    var nameInput: EditText? = null

    var titleView: TextView? = null

    /**
     * Assign this before the user can press save. If it is null, save still trims, validates and
     * dismisses, but the category is left unchanged and no one is told.
     */
    var listener: OnSave? = null

    interface OnSave {
        fun onSave(category: Category)
    }


    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.custom_category_btn_no_save -> {
                    timer?.cancel()
                    timer = null
                    dismiss()
                }

                R.id.custom_category_btn_save -> {
                    // The text is read by view id rather than through nameInput. Because it is
                    // trimmed, input made only of spaces counts as empty.
                    val text =
                        findViewById<EditText>(R.id.custom_category_input_nickname).text.toString()
                            .trim()
                    // Empty input keeps the dialog open and shows a short toast, and the timer
                    // keeps running.
                    if (!TextUtils.isEmpty(text)) {
                        if (listener != null) {
                            // The category is changed in place before the callback, so the
                            // listener gets the same object that was passed to the constructor.
                            categorySettingBean.setData(text)
                            listener!!.onSave(categorySettingBean)
                        }
                        timer?.cancel()
                        timer = null
                        dismiss()
                    } else {
                        CommonUtils.showShortToast("请输入类别")
                    }
                }
            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_custom_category)
        setCanceledOnTouchOutside(false)
        // With both outside-touch and back-key cancelling turned off, the two buttons are the only
        // way out, and both clean up the timer.
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        nameInput = findViewById(R.id.custom_category_input_nickname);
        titleView = findViewById(R.id.custom_category_title);
        findViewById<View>(R.id.custom_category_btn_no_save).setOnClickListener(
            ClickListener()
        )
        findViewById<View>(R.id.custom_category_btn_save).setOnClickListener(
            ClickListener()
        )
        // The watcher is attached before setText, so filling in the existing value also goes
        // through NameInputWatcher.
        nameInput?.addTextChangedListener(NameInputWatcher(this))
        nameInput?.setText(categorySettingBean.data)
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity as Activity, findViewById<FrameLayout>(R.id.fy_custom_category), timer, 1)
        }
    }


}
