/*
 * Immutable wrapper around one TimerState; equality and hashCode come from it.
 */
package timer.registry

import timer.state.TimerState

data class StateWrapper(val state: TimerState)
