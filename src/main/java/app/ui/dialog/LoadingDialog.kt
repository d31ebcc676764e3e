/*
 * A loading dialog that cannot be cancelled. onCreate inflates its layout, blocks dismissal by
 * outside touch and by the back key, and centers the window, sized to its content.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.zj.camera.pictorial.R

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // With both flags off, only a call from code can dismiss it.
        setCancelable(false)
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
