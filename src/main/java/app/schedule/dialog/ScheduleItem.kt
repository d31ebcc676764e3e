package app.schedule.dialog

/** The schedule entry: the same thing as [Schedule], under the name most callers use. */
typealias ScheduleItem = Schedule
