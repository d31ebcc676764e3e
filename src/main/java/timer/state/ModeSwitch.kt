package timer.state

/**
 * Mutable pair of a number of seconds and its enabled flag.
 */
class ModeSwitch(var seconds:Int,var enabled:Boolean)
