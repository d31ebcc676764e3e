/*
 * Shows a small popup with six checkable options inflated from one layout. Tapping any option
 * closes the popup and reports that option's number, 1 through 6, to the listener. Callers set the
 * listener before the user taps. If the listener is null, the popup still closes but nothing is
 * reported. Where the popup appears depends on the show call the caller makes, since only its
 * content and behaviour are set here.
 */
package app.ui.dialog.permission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.zj.camera.pictorial.R

class StylePickerPopup(ctx: Context) : PopupWindow(ctx) {

    /**
     * Read at click time, so it can be set or replaced at any point after construction.
     */
    var listener: OnStyleSelectListener? = null
    var popupView: View? = null
    var optionOneView: CheckedTextView? = null
    var optionTwoView: CheckedTextView? = null
    var optionThreeView: CheckedTextView? = null
    var optionFourView: CheckedTextView? = null
    var optionFiveView: CheckedTextView? = null
    var optionSixView: CheckedTextView? = null

    init {
        // Inflated with no parent, so the root's layout params are dropped and the window size
        // comes from the WRAP_CONTENT values below.
        popupView = LayoutInflater.from(ctx).inflate(R.layout.popup_style_qiwu, null, false)
        setContentView(popupView)
        animationStyle = android.R.style.Animation_Dialog
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isFocusable = true
        // With focus, outside touches and a background drawable set, a tap outside the popup or
        // the back key closes it.
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bg_shape_white_round_3dp))

        optionOneView = popupView?.findViewById(R.id.picak_one)
        optionTwoView = popupView?.findViewById(R.id.picak_two)
        optionThreeView = popupView?.findViewById(R.id.picak_three)
        optionFourView = popupView?.findViewById(R.id.picak_four)
        optionFiveView = popupView?.findViewById(R.id.picak_five)
        optionSixView = popupView?.findViewById(R.id.picak_six)

        optionOneView?.setOnClickListener {
            // Dismiss runs before the callback, so a listener that opens another window finds this
            // one already closed.
            dismiss()
            listener?.onClick(1)
        }

        optionTwoView?.setOnClickListener {
            dismiss()
            listener?.onClick(2)
        }

        optionThreeView?.setOnClickListener {
            dismiss()
            listener?.onClick(3)
        }

        optionFourView?.setOnClickListener {
            dismiss()
            listener?.onClick(4)
        }

        optionFiveView?.setOnClickListener {
            dismiss()
            listener?.onClick(5)
        }

        optionSixView?.setOnClickListener {
            dismiss()
            listener?.onClick(6)
        }
    }

    /**
     * Receives the 1-based number of the chosen option.
     */
    interface OnStyleSelectListener {
        fun onClick(model: Int)
    }
}
