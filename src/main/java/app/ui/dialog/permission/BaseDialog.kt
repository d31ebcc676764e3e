/*
 * Template dialog whose subclasses override the open getters and initViews. onCreate applies them
 * in a fixed order: window feature, content, window background, dim and size, then initViews.
 * dismiss() plays the exit animator first when there is one, and closes the dialog only when the
 * animation ends.
 */
package app.ui.dialog.permission

import android.animation.AnimatorListenerAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's template dialogs: a layout, a dim amount, width and height as parts of the
 * screen, enter and exit animators, and a hook that binds the views once the layout is set.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    @JvmField
    val hostContext: Context = context

    open fun getLayoutId(): Int = 0

    open fun initViews() {}

    open fun getDimAmount(): Float = 0.5f

    /** Part of the screen width the dialog takes; the height wraps its content unless [getHeightRatio] is above 0. */
    open fun getWidthRatio(): Float = 0.85f
    open fun getHeightRatio(): Float = 0f

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before the content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The default layout id 0 is not a real layout, so a subclass has to override getLayoutId.
        setContentView(getLayoutId())
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setDimAmount(getDimAmount())
            val metrics = context.resources.displayMetrics
            val height = getHeightRatio()
            // The width is a share of the screen: 0.85 on a screen 1080 pixels wide gives 918
            // pixels.
            w.setLayout(
                (metrics.widthPixels * getWidthRatio()).toInt(),
                if (height > 0f) (metrics.heightPixels * height).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        initViews()
    }

    override fun show() {
        super.show()
        // The enter animator starts only after the dialog is showing.
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        val animator = getExitAnimator()
        // A second dismiss while the exit animation is running closes the dialog at once instead
        // of starting the animation again.
        if (animator == null || exiting) {
            super.dismiss()
            return
        }
        exiting = true
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exiting = false
                // This calls Dialog.dismiss directly and skips this override, so the animation
                // does not run again.
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
