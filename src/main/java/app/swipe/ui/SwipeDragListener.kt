/*
 * One listener per row of a swipe list; all rows share one SwipeState, so each can see the others'
 * last states.
 */
package app.swipe.ui

import com.chauthai.swipereveallayout.SwipeRevealLayout

/** Records a row's drag state under its id; when a row starts to open, the other open rows close. */
class SwipeDragListener(
    private val swipeState: SwipeState,
    private val id: String,
    private val layout: SwipeRevealLayout,
) : SwipeRevealLayout.DragStateChangeListener {

    override fun onDragStateChanged(state: Int) {
        swipeState.stateMap[id] = state
        if (swipeState.enabled && (state == SwipeRevealLayout.STATE_DRAGGING || state == SwipeRevealLayout.STATE_OPEN)) {
            for ((otherId, other) in swipeState.layoutMap) {
                // Only rows last recorded as open are closed. Checking both id and layout skips
                // this row even when its recycled layout is also stored under another id.
                if (otherId != id && other !== layout && swipeState.stateMap[otherId] == SwipeRevealLayout.STATE_OPEN) {
                    other.close(true)
                }
            }
        }
    }
}
