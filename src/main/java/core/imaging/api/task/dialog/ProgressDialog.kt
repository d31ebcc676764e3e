package core.imaging.api.task.dialog

/** The app's loading dialog (some screens name it ProgressDialog). */
typealias ProgressDialog = app.ui.dialog.LoadingDialog
