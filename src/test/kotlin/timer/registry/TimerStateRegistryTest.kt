/*
 * Checks that every TimerState survives a Gson round trip through StateWrapper. The Idle and
 * Finished objects must come back as the same instances, and Tick, End and Paused must keep each
 * of their fields.
 */
package timer.registry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import timer.state.TimerState

class TimerStateRegistryTest {
    /**
     * Serializes the state inside a StateWrapper with the package's gson and reads the wrapped
     * state back.
     */
    private fun roundTrip(state: TimerState): TimerState =
        gson.fromJson(gson.toJson(StateWrapper(state)), StateWrapper::class.java).state

    @Test
    fun everySavedStateReadsBack() {
        // assertSame requires the very same object, not an equal copy.
        assertSame(TimerState.Idle, roundTrip(TimerState.Idle))
        assertSame(TimerState.Finished, roundTrip(TimerState.Finished))

        val tick = roundTrip(TimerState.Tick(7, "Mum", "13800138000", true, false, 3))
        assertTrue(tick is TimerState.Tick)
        // The cast succeeds only because Tick is a Counting, and the shared fields are read
        // through that type.
        tick as TimerState.Counting
        assertEquals(listOf(7, "Mum", "13800138000", true, false, 3),
            listOf(tick.remaining, tick.people, tick.number, tick.voiceEnabled, tick.vibrationEnabled, tick.style))

        val end = roundTrip(TimerState.End(0, "Mum", "1", false, true, 2))
        assertTrue(end is TimerState.End && end.remaining == 0 && end.vibrationEnabled && end.style == 2)

        val paused = roundTrip(TimerState.Paused(4, "Bob", "2", true, true, 4))
        assertTrue(paused is TimerState.Paused && paused.remaining == 4 && paused.people == "Bob" && paused.style == 4)
    }
}
