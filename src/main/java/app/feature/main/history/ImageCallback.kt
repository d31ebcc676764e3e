package app.feature.main.history

/** The same callback as [ResultCallback] (some callers name it ImageCallback). */
typealias ImageCallback = ResultCallback
