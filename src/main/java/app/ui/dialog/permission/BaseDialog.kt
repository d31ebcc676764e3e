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
 * screen, enter and exit animators, and a hook that binds the views once the layout is set. The
 * dialogs name each hook differently; each name calls on to the next, so whichever one a dialog
 * overrides is used.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    @JvmField
    val mContext: Context = context

    open fun getLayoutId(): Int = layoutId()
    open fun layoutId(): Int = 0

    open fun initViews() = initView()
    open fun initView() = setupViews()
    open fun setupViews() = fillContent()
    open fun fillContent() {}

    open fun getDimAmount(): Float = dimAmount()
    open fun dimAmount(): Float = 0.5f

    /** Part of the screen width the dialog takes; the height wraps its content unless [getHeightRatio] is above 0. */
    open fun getWidthRatio(): Float = 0.85f
    open fun getHeightRatio(): Float = 0f

    open val enterAnimation: AnimatorSet? get() = getEnterAnimator()
    open fun getEnterAnimator(): AnimatorSet? = getShowAnimator()
    open fun getShowAnimator(): AnimatorSet? = createShowAnimator()
    open fun createShowAnimator(): AnimatorSet? = enterAnimator()
    open fun enterAnimator(): AnimatorSet? = null

    open val exitAnimation: AnimatorSet? get() = getExitAnimator()
    open fun getExitAnimator(): AnimatorSet? = getDismissAnimator()
    open fun getDismissAnimator(): AnimatorSet? = createDismissAnimator()
    open fun createDismissAnimator(): AnimatorSet? = exitAnimator()
    open fun exitAnimator(): AnimatorSet? = null

    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setDimAmount(getDimAmount())
            val metrics = context.resources.displayMetrics
            val height = getHeightRatio()
            w.setLayout(
                (metrics.widthPixels * getWidthRatio()).toInt(),
                if (height > 0f) (metrics.heightPixels * height).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        initViews()
    }

    override fun show() {
        super.show()
        enterAnimation?.start()
    }

    override fun dismiss() {
        val animator = exitAnimation
        if (animator == null || exiting) {
            super.dismiss()
            return
        }
        exiting = true
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exiting = false
                super@BaseDialog.dismiss()
            }
        })
        animator.start()
    }
}
