package timer.registry

import timer.state.TimerState

data class StateWrapper(val state: TimerState) {
    /**
     * Only toString is overridden; equals and hashCode still compare state.
     */
    override fun toString(): String {
        return "WOFJANOE(state=$state)"
    }
}
