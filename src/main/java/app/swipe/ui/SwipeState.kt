/*
 * Shared state with no logic of its own: SwipeDragListener writes stateMap and closes rows found
 * in layoutMap, so a row missing from layoutMap is never closed by another.
 */
package app.swipe.ui

import com.chauthai.swipereveallayout.SwipeRevealLayout

/**
 * Swipe state of a list's rows by bill id: the layout that shows each id, its last drag state, the
 * ids whose drag is locked. With enabled set, only one row stays open at a time.
 */
class SwipeState {
    var enabled = false
    val layoutMap: MutableMap<String, SwipeRevealLayout> = mutableMapOf()
    val stateMap: MutableMap<String, Int> = mutableMapOf()
    val lockedIds: MutableSet<String> = mutableSetOf()
}
