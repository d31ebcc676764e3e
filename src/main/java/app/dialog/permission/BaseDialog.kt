package app.dialog.permission

import android.content.Context

/** The template dialog ([app.ui.dialog.permission.BaseDialog]) that keeps the context it was given as [hostContext]. */
abstract class BaseDialog(context: Context) : app.ui.dialog.permission.BaseDialog(context) {
    val hostContext: Context = context
}
