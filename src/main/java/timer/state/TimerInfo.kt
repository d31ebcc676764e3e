package timer.state

/**
 * Mutable holder; id, time and enabled can all change after construction.
 */
class TimerInfo(var id:Int,var time:Int,var enabled:Boolean)
