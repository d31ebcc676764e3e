/*
 * Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry
 * reached here serves. Own small replacement with only the members the app calls: a row whose
 * second child (the front view) slides left by a drag or by open()/close() to reveal the first
 * child (the buttons behind it).
 */
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Before the first layout the button row is 0 wide, so open() moves to 0 and stays shut while
 * still reporting STATE_OPEN; the library remembers such an open and applies it once laid out.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface DragStateChangeListener {
        fun onDragStateChanged(state: Int)
    }

    private var listener: DragStateChangeListener? = null
    private var lockDrag = false
    private var layoutCount = 0
    private var downX = 0f
    private var startTranslation = 0f
    private var dragging = false

    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    val isOpened: Boolean get() = mainView?.translationX?.let { it != 0f } ?: false

    fun setDragStateChangeListener(listener: DragStateChangeListener?) { this.listener = listener }

    fun setLockDrag(lock: Boolean) { lockDrag = lock }

    /** True until the layout has been measured and laid out twice. */
    fun shouldRequestLayout(): Boolean = layoutCount < 2

    fun abortAnimation() { mainView?.animate()?.cancel() }

    fun open(animation: Boolean) = moveTo(-revealWidth.toFloat(), animation, STATE_OPEN)

    fun close(animation: Boolean) = moveTo(0f, animation, STATE_CLOSE)

    private fun moveTo(x: Float, animation: Boolean, state: Int) {
        val main = mainView ?: return
        main.animate().cancel()
        if (animation) main.animate().translationX(x).start() else main.translationX = x
        // Reports only the end state, even when animating; the library reports STATE_OPENING or
        // STATE_CLOSING while it slides.
        listener?.onDragStateChanged(state)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutCount++
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; startTranslation = mainView?.translationX ?: 0f; dragging = false }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > TOUCH_SLOP * resources.displayMetrics.density) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onDragStateChanged(STATE_DRAGGING)
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag) return super.onTouchEvent(ev)
        val main = mainView ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; startTranslation = main.translationX }
            MotionEvent.ACTION_MOVE -> main.translationX = (startTranslation + ev.x - downX).coerceIn(-revealWidth.toFloat(), 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (-main.translationX > revealWidth / 2f) open(true) else close(true)
            }
        }
        return true
    }

    companion object {
        const val STATE_CLOSE = 0
        const val STATE_CLOSING = 1
        const val STATE_OPEN = 2
        const val STATE_OPENING = 3
        const val STATE_DRAGGING = 4
        private const val TOUCH_SLOP = 8
    }
}
