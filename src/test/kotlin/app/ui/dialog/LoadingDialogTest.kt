/*
 * Checks that LoadingDialog ignores the back key and closes only when dismiss is called.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingDialogTest {
    @Test
    fun loadingDialogShowsUntilDismissedByCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity)
        dialog.show()
        // The back press is swallowed, so the dialog stays up until the code that showed it
        // dismisses it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        assertTrue(!dialog.isShowing)
    }
}
