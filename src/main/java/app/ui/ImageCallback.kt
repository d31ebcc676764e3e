package app.ui

/** The same callback as ImageTaskClient's [app.feature.main.history.ResultCallback]. */
typealias ImageCallback = app.feature.main.history.ResultCallback
