/*
 * Base for DialogFragments that dismiss with state loss allowed, drop the window title and
 * background, and size the window as a fraction of the screen width. onCreateView stores the
 * display metrics that onStart reads to set the window width, and onViewCreated keeps the root
 * view. On the first save, onSaveInstanceState finds a field value and a method by reflection and
 * caches both, so later saves invoke the method directly. Exceptions from dismissal and from that
 * reflection are swallowed.
 */
package com.app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView only when a dialog exists; onStart dereferences it with !!, so it must
     * be set by then.
     */
    var displayMetrics: DisplayMetrics? = null
    /**
     * dismiss runs under this monitor, so two concurrent calls never overlap.
     */
    val lock = Any()

    override fun dismiss() {
        synchronized(lock) {
            try {
                // Allowing state loss lets the dialog close even after the host has saved its
                // state; any exception thrown here is dropped, so dismiss itself never throws.
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fraction of the screen width; in onStart a value of 0 would give WRAP_CONTENT instead of a
     * pixel width.
     */
    var widthRatio = 1f

    lateinit var rootView: View

    var dialogWidth = 0

    /**
     * Cached after the first successful lookup, together with fragments, so later saves skip the
     * class walk.
     */
    var stateNotSavedMethod: Method? = null
    var fragments: Any? = null
    /**
     * Simple class names that stop the superclass walk in onSaveInstanceState.
     */
    val activityClassNames = arrayOf("Activity", "FragmentActivity")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            displayMetrics = activity!!.resources.displayMetrics
        }
        throw RuntimeException("需要设置布局文件")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties viewCache together with the destroyed view.
        viewCache.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            if (stateNotSavedMethod != null && fragments != null) {
                stateNotSavedMethod!!.invoke(fragments)
            } else {
                // Looks up "mFragments" on the Activity superclass and calls noteStateNotSaved on it
                var c: Class<*> = javaClass
                do {
                    c = c.superclass!!
                } while (activityClassNames[0] != c.simpleName && activityClassNames[1] != c.simpleName)
                try {
                    val field: Field = c.getDeclaredField("mFragments")
                    field.isAccessible = true
                    fragments = field[this]
                } finally {
                    c = c.superclass!!
                }
                // findMethod searches declared methods, so a non-public noteStateNotSaved is still
                // found; a null result means nothing is invoked.
                stateNotSavedMethod = fragments?.let { findMethod(it, "noteStateNotSaved") }
                if (stateNotSavedMethod != null) {
                    stateNotSavedMethod!!.invoke(fragments)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dialogWindow: Window? = dialog!!.window
            if (dialogWindow != null) {
                // A fully transparent background, so only the layout's own drawing shows.
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                widthRatio = 1f
                // Example: with widthRatio 1 on a screen 1080 pixels wide, lp.width becomes 1080.
                dialogWidth = if (widthRatio == 0f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (displayMetrics!!.widthPixels * widthRatio).toInt()
                }
                val lp: WindowManager.LayoutParams = dialogWindow.attributes
                lp.width = dialogWidth
                dialogWindow.attributes = lp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    val viewCache = mutableMapOf<Int, View?>()

    /**
     * Tries getDeclaredMethod on each class, from the instance's own class up to but excluding
     * Object, and returns the first match. The parameter types must match exactly, and null means
     * that no class in the chain declares the method.
     */
    fun findMethod(instance: Any, methodName: String, vararg args: Class<*>?): Method? {
        var clazz: Class<*> = instance.javaClass
        while (clazz != Any::class.java) {
            try {
                val method: Method = clazz.getDeclaredMethod(methodName, *args)
                return method
            } catch (e: Exception) {
                clazz = clazz.superclass!!
            }
        }
        return null
    }
}
