/*
 * Reports itself as never cancelable and empties its own cachedViews map whenever its view is
 * destroyed.
 */
package com.app.dialog

import android.view.View

open class UncancelableDialogFragment : BaseDialogFragment() {
    val cachedViews = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun isCancelable(): Boolean {
        return false
    }
}
