/*
 * A static wrapper so Java adapters can set a background resource on a view.
 */
package base.ext

import android.view.View

/** View helpers the adapters call. */
object AppInfo {
    @JvmStatic
    fun setBackgroundRes(view: View, resId: Int) = view.setBackgroundResource(resId)
}
