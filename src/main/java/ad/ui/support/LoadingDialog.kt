/*
 * Shows a modal loading spinner whose message, dim level and auto-close are set before show().
 * config and setMessage only store values while the view does not exist yet, and onCreate applies
 * them on the first show(), so both should be called before it. An auto-closing dialog posts its
 * own dismissal on the main thread 800 ms after each show().
 */
package ad.ui.support

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.annotation.StringRes
import com.zj.camera.pictorial.R

/**
 * A loading indicator over the screen (the dialog_loading layout). [config] sets whether it closes
 * by itself (home shows one while a tab loads and closes it only with the screen) and how much it
 * dims the screen; one that does not close by itself stays until [dismiss].
 */
class LoadingDialog private constructor(context: Context) : Dialog(context, R.style.loading_dialog) {
    private var autoDismiss = false
    private var dimAmount = 0.2f
    private var message: CharSequence? = null
    private val handler = Handler(Looper.getMainLooper())

    fun config(autoDismiss: Boolean, dimAmount: Float): LoadingDialog {
        this.autoDismiss = autoDismiss
        this.dimAmount = dimAmount
        // Only an auto-closing dialog can be cancelled with back; a persistent one ignores it.
        setCancelable(autoDismiss)
        return this
    }

    fun setMessage(@StringRes resId: Int): LoadingDialog {
        message = context.getString(resId)
        // Before onCreate the view is absent, so the text is applied later from message.
        findViewById<TextView>(R.id.tv_loading_message)?.text = message
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        window?.setDimAmount(dimAmount)
        message?.let { findViewById<TextView>(R.id.tv_loading_message).text = it }
    }

    override fun show() {
        super.show()
        // The isShowing check skips a dialog that was already closed before the delay ran out.
        if (autoDismiss) handler.postDelayed({ if (isShowing) dismiss() }, AUTO_DISMISS_MS)
    }

    companion object {
        private const val AUTO_DISMISS_MS = 800L

        @JvmStatic
        fun create(context: Context) = LoadingDialog(context)
    }
}
