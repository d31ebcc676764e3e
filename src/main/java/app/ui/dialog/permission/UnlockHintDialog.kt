/*
 * Shows a dimmed unlock prompt for a feature picked by mode, in one of two looks: a recommend look
 * with a random popularity line and an animated GIF, or a plain unlock look with an optional try
 * button. initViews fills the texts and background from mode, wires three buttons, schedules an
 * automatic unlock and starts a native ad loader driven by a Timer. The Handler callback and the
 * Timer are shared state, and every way out (unlock, try, close or onStop) clears pending Handler
 * messages and cancels the Timer so neither outlives the dialog. The listener hears onUnlock or
 * onTry, while closing reports nothing.
 */
package app.ui.dialog.permission

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import com.bumptech.glide.Glide
import com.zj.camera.pictorial.R
import java.util.Random
import java.util.Timer

class UnlockHintDialog(
    context: Context,
    var mode: Int,
    var recommendMode: Boolean,
    var showTryButton: Boolean,
) : BaseDialog(
    context
) {
    /**
     * Read when a button is tapped or the delayed task runs; if it is null those paths still
     * dismiss the dialog.
     */
    var listener: UnlockDialogListener? = null
    /**
     * Bound to the main looper, so the delayed unlock runs on the UI thread and can dismiss the
     * dialog.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Handed to the ad loader; null means no loader was started here, which the check at the end
     * of initViews relies on.
     */
    var timer: Timer? = null
    val layoutResId: Int = R.layout.dialog_unlock_hint

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initViews() {
        if (recommendMode) {
            // Modes 1 to 5 each pick their own hint; any other mode shows the same text as mode 2.
            findViewById<TextView>(R.id.tv_hint).text = (when (mode) {
                1 -> "风格转换 任你挑选"
                2 -> "网红打卡 爆款漫画"
                3 -> "黑白上色 轻松一键"
                4 -> "任意照片 大片处理"
                5 -> "想要变美 一键搞定"
                else -> {
                    "网红打卡 爆款漫画"
                }
            })
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "试试看"
            // nextInt(21) yields 0 to 20, so the figure shown is 80 to 100; for example 7 gives
            // 87%. It is drawn anew each time the views are set up.
            val percent = Random().nextInt(21) + 80
            findViewById<TextView>(R.id.tv_try_home_popup).text = "$percent%的用户都在玩"
            // The static icon and the GIF view share one slot, and exactly one of them is visible
            // in each look.
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.VISIBLE
            Glide.with(context).asGif().load(R.mipmap.ic_recommend_unlock)
                .into(findViewById<ImageView>(R.id.iv_gif_recommend))
        } else {
            findViewById<TextView>(R.id.tv_hint).text = "观看激励视频后解锁"
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "立即解锁"
            findViewById<TextView>(R.id.tv_try_home_popup).text = "先试试"
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.GONE
            // Only the plain look sets the try button's visibility; in the recommend look it stays
            // as the layout defines it.
            if (showTryButton) {
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.GONE
            }
        }

        // The background is chosen apart from the hint: modes 19, 20, 1, 2 and 3 have their own
        // image, and every other mode, including 4 and 5, reuses mode 1's image.
        when (mode) {
            19 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.bg_gif_darwing)
            }

            20 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.ic_gif_caricature)
            }

            1 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.ic_home_dialog_style)
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.ic_home_dialog_cartoon)
            }

            3 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.ic_home_dialog_colored)
            }

            else -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.ic_home_dialog_style)
            }
        }

        findViewById<LinearLayout>(R.id.ll_unlock_home_popup).setOnClickListener {
            // Clearing the Handler first stops the pending auto-unlock from firing a second
            // onUnlock after this tap.
            handler.removeCallbacksAndMessages(null)
            listener?.onUnlock()
            timer?.cancel()
            timer = null
            dismiss()
        }
        findViewById<TextView>(R.id.tv_try_home_popup).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            listener?.onTry()
            timer?.cancel()
            timer = null
            dismiss()
        }
        // Closing dismisses without calling the listener, but it still cancels the pending unlock
        // and the ad timer.
        findViewById<ImageView>(R.id.iv_close_home_popup).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            timer?.cancel()
            timer = null
            dismiss()
        }
        // Unlocks and closes the dialog automatically after two seconds
        handler.postDelayed({
            listener?.onUnlock()
            timer?.cancel()
            timer = null
            dismiss()
        }, 2000)
        // hostContext must be an Activity or the cast throws. The null check keeps a repeated
        // initViews from starting a second loader while one is running.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_container),
                timer,
                1
            )
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    // Back closes the dialog like the close button: no delayed unlock, and the ad timer stops.
    override fun onStop() {
        super.onStop()
        // Stop can arrive without any button tap, so the cleanup is repeated here. After a button
        // path has run, this has no further effect because the timer is already null.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    /**
     * onUnlock comes from the unlock button or the two-second timeout, and onTry only from the try
     * button.
     */
    interface UnlockDialogListener {
        fun onUnlock()

        fun onTry()
    }
}
