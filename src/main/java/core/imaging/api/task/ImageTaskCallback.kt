package core.imaging.api.task

/** The same callback as ImageTaskClient's [app.feature.main.history.ResultCallback]. */
typealias ImageTaskCallback = app.feature.main.history.ResultCallback
