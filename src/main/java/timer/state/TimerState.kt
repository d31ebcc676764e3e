/*
 * Counting is sealed, with Tick and End as its only subclasses, so a when over TimerState is
 * exhaustive with just Idle, Finished, Counting and Paused. Paused repeats the six values instead
 * of extending Counting, so code that matches Counting skips a paused timer. Start, its two event
 * subclasses and Pause don't extend TimerState, so none of them can be passed where a state is
 * expected.
 */
package timer.state

/**
 * The fake-call countdown: the states that are saved under "timer_state" (Idle, Tick, Paused,
 * Finished, End) and the events that move between them (Start, Pause).
 *
 * TimerFragment posts StartEvent / ResumeEvent, which TimerApplication receives as Start; it
 * reads a saved Tick or End as Counting. End is the Base the fragment answers with Finished;
 * Finished and Idle are no Base, so that answer ends there.
 */
sealed class TimerState {
    object Idle : TimerState()

    /**
     * Holds no values, unlike End, which keeps the countdown's data.
     */
    object Finished : TimerState()

    /** A running countdown with [remaining] seconds left. */
    sealed class Counting(
        val remaining: Int,
        val people: String,
        val number: String,
        val voiceEnabled: Boolean,
        val vibrationEnabled: Boolean,
        val style: Int
    ) : TimerState()

    /**
     * Tick and End are not data classes, so two instances with the same values are not equal;
     * compare their fields, not the instances.
     */
    class Tick(remaining: Int, people: String, number: String, voiceEnabled: Boolean, vibrationEnabled: Boolean, style: Int) :
        Counting(remaining, people, number, voiceEnabled, vibrationEnabled, style)

    /** The countdown reached zero. */
    class End(remaining: Int, people: String, number: String, voiceEnabled: Boolean, vibrationEnabled: Boolean, style: Int) :
        Counting(remaining, people, number, voiceEnabled, vibrationEnabled, style), Base

    class Paused(
        val remaining: Int,
        val people: String,
        val number: String,
        val voiceEnabled: Boolean,
        val vibrationEnabled: Boolean,
        val style: Int
    ) : TimerState()

    /** A countdown that has run out. */
    interface Base

    /** Starts counting down from [remainingSeconds]. */
    open class Start(
        val remainingSeconds: Int,
        val people: String,
        val number: String,
        val voiceEnabled: Boolean,
        val vibrationEnabled: Boolean,
        val style: Int
    )

    /**
     * StartEvent and ResumeEvent carry the same data; only the class tells them apart.
     */
    class StartEvent(remainingSeconds: Int, people: String, number: String, voiceEnabled: Boolean, vibrationEnabled: Boolean, style: Int) :
        Start(remainingSeconds, people, number, voiceEnabled, vibrationEnabled, style)

    class ResumeEvent(remainingSeconds: Int, people: String, number: String, voiceEnabled: Boolean, vibrationEnabled: Boolean, style: Int) :
        Start(remainingSeconds, people, number, voiceEnabled, vibrationEnabled, style)

    /**
     * Not a subtype of Start, so a match on Start doesn't catch it.
     */
    class Pause(
        val remainingSeconds: Int,
        val people: String,
        val number: String,
        val voiceEnabled: Boolean,
        val vibrationEnabled: Boolean,
        val style: Int
    )
}
