package timer.state

/**
 * Mutable holder; id, image and enabled can all change after construction.
 */
class TimerInfo(var id:Int,var image:Int,var enabled:Boolean)
