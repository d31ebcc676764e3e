package app.dialog.permission

import android.content.Context

/** The template dialog ([app.ui.dialog.permission.BaseDialog]) as the account dialogs (cancel account, revoke consent) extend it. */
abstract class BaseDialog(context: Context) : app.ui.dialog.permission.BaseDialog(context)
