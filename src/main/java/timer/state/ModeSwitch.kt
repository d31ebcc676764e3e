package timer.state

/**
 * Mutable pair of a mode number and its enabled flag.
 */
class ModeSwitch(var mode:Int,var enabled:Boolean)
