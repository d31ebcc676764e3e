/*
 * Throttled clicks arrive at handleClick, which ignores the event and calls the listener;
 * onEventClick has an empty default, so an implementer that does not override it does nothing.
 */
package common.ui.util

/**
 * The click action behind a throttled view (`RxView.clicks(v).throttleFirst(2, SECONDS)`): a listener
 * and the call that runs it.
 */
object ActionCallback {
    interface ActionListener {
        fun onEventClick() {}
    }

    /** The same listener under its other name. */
    interface OnEventClick : ActionListener

    /** Runs [listener] for one click that passed the throttle; [event] is the click (RxBinding emits none). */
    @JvmStatic
    fun handleClick(listener: ActionListener, event: Any?) = listener.onEventClick()
}
