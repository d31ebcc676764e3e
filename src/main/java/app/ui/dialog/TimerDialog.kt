package app.ui.dialog

/** The tip dialog with its native ad (CartoonActivity names it TimerDialog). */
typealias TimerDialog = TipDialog
