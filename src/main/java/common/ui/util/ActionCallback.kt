package common.ui.util

/**
 * The click action behind a throttled view (`RxView.clicks(v).throttleFirst(2, SECONDS)`): a listener
 * and the call that runs it. Screens name the listener's method differently (onEventClick, onEvent,
 * onClick, onAction, run); each calls on to the next, so whichever one a listener overrides runs.
 */
object ActionCallback {
    interface ActionListener {
        fun onEventClick() = onEvent()
        fun onEvent() = onClick()
        fun onClick() = onAction()
        fun onAction() = run()
        fun run() {}
    }

    /** The same listener under its other name. */
    interface OnEventClick : ActionListener

    /** Runs [listener] for one click that passed the throttle; [event] is the click (RxBinding emits none). */
    @JvmStatic
    fun handleClick(listener: ActionListener, event: Any?) = listener.onEventClick()

    @JvmStatic
    fun dispatch(listener: ActionListener, event: Any?) = handleClick(listener, event)

    @JvmStatic
    fun call(listener: ActionListener, event: Any?) = handleClick(listener, event)

    @JvmStatic
    fun dispatchClick(listener: ActionListener, event: Any?) = handleClick(listener, event)

    @JvmStatic
    fun notifyListener(listener: ActionListener, event: Any?) = handleClick(listener, event)
}
