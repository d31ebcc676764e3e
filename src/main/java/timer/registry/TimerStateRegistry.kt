package timer.registry

import timer.state.TimerState
import com.app.picker.util.gson.SubtypeFactory
import com.google.gson.GsonBuilder

 object TimerStateRegistry {
    // Resolves TimerState subclasses through the "type" field of the JSON
    val timerStates: SubtypeFactory<TimerState> = SubtypeFactory<TimerState>(TimerState::class.java,"type", false).apply {
        // Each subtype is registered by class; these are the states that are saved.
        registerSubtype(TimerState.Idle::class.java)
        registerSubtype(TimerState.Tick::class.java)
        registerSubtype(TimerState.Paused::class.java)
        registerSubtype(TimerState.Finished::class.java)
        registerSubtype(TimerState.End::class.java)
    }
    /**
     * Use this Gson for TimerState JSON; a plain Gson lacks the subtype factory.
     */
    val gson = GsonBuilder().apply {
        registerTypeAdapterFactory(timerStates)
    }.create()

}

val gson get() = TimerStateRegistry.gson
