/*
 * Helpers that change one activity window's status bar through window flags and systemUiVisibility
 * bits. fitTitleBar and Style.applyStyle both call setTransparent first, so every path makes the
 * bar transparent with the content laid out beneath it. Style carries a BarParams with colour,
 * icon shade and darkening. applyStyle then replaces the transparent colour with the darkened one.
 */
package common.ui.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The status bar: content drawn under a transparent bar, a top bar padded by the bar's height, dark
 * or light bar icons. [create] gives a per-screen style that is applied at once.
 */
object StatusBarHelper {
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // Reads the framework's status_bar_height dimen; when the id is not found the height is 0,
        // so fitTitleBar adds no padding.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** Lets the content draw under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        // The translucent flag must be off and DRAWS_SYSTEM_BAR_BACKGROUNDS on for statusBarColor
        // to take effect; OR-ing below keeps existing visibility bits such as the light-bar flag.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark status-bar icons on a light page when [light] is true. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        // Sets or clears only the light-bar bit and keeps every other visibility bit.
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Content under a transparent bar, with [topBar] moved below the bar by its height. */
    @JvmStatic
    fun fitTitleBar(activity: Activity, topBar: View) {
        setTransparent(activity)
        // Adds the height to the current top padding, so each further call pushes the bar down
        // again, e.g. 10 px of padding and a 63 px bar give 73 px.
        topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + getStatusBarHeight(activity), topBar.paddingRight, topBar.paddingBottom)
    }

    /**
     * Only builds the Style; the window changes when applyStyle runs.
     */
    @JvmStatic fun create(activity: Activity) = Style(activity)

    class BarParams {
        @JvmField var statusBarColor: Int = Color.TRANSPARENT
        @JvmField var darkIcons: Boolean = false
        @JvmField var alpha: Float = 0f
    }

    /** One screen's status-bar style: set the fields, then [applyStyle] shows it. */
    class Style(@JvmField val activity: Activity) {
        @JvmField val barParams = BarParams()

        /** Dark icons when [darkIcons]; [alpha] darkens the colour (0 = as set, 1 = black). */
        fun setStyle(darkIcons: Boolean, alpha: Float): Style {
            barParams.darkIcons = darkIcons
            barParams.alpha = alpha
            return this
        }

        fun applyStyle() {
            setTransparent(activity)
            val c = barParams.statusBarColor
            // keep = 1 - clamped alpha scales each colour channel and leaves the colour's own
            // alpha, e.g. red 200 with alpha 0.25 gives 150; the default transparent colour stays
            // transparent, and statusBarColor changes only through barParams, not setStyle.
            val keep = 1f - barParams.alpha.coerceIn(0f, 1f)
            activity.window.statusBarColor = Color.argb(Color.alpha(c), (Color.red(c) * keep).toInt(), (Color.green(c) * keep).toInt(), (Color.blue(c) * keep).toInt())
            setLightStatusBar(activity, barParams.darkIcons)
        }
    }
}
