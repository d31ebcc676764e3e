/*
 * Shows a minimal BaseDialogFragment subclass in a FragmentActivity and checks that it opens a
 * dialog and is removed after dismiss.
 */
package app.ui.dialog

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.dialog.BaseDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseDialogFragmentTest {
    /** The base's onCreateView asks for a subclass's own view, so this one supplies it and the screen metrics. */
    class TextDialogFragment : BaseDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            displayMetrics = resources.displayMetrics
            return TextView(requireContext())
        }
    }

    @Test
    fun dialogFragmentShowsAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TextDialogFragment()
        // showNow commits the transaction synchronously, so the dialog already exists on the next
        // line.
        fragment.showNow(activity.supportFragmentManager, "text")
        assertTrue(fragment.requireDialog().isShowing)
        fragment.dismiss()
        // dismiss removes the fragment through a transaction run on the main looper, so the looper
        // is drained before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }
}
