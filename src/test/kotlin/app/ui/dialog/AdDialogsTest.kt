/*
 * Checks four dialogs that carry ads, under Robolectric. Each one lays out an ad container and
 * starts a timer while shown, and its button both closes it and sets the timer back to null.
 * QuitAdDialog also reports through its ActionListener, and SuccessDialog's OK also finishes the
 * activity that hosts it.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Application
import android.view.View
import app.ui.dialog.permission.CancelAdDialog
import app.ui.dialog.permission.QuitAdDialog
import com.zj.camera.pictorial.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdDialogsTest {
    @Test
    fun dialogsShowAnAdSlotAndTheirButtonsCloseThemAndStopTheAdTimer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var confirmed = false
        val quit = QuitAdDialog(activity).apply {
            listener = object : QuitAdDialog.ActionListener {
                override fun onConfirm() { confirmed = true }
            }
        }
        quit.show()
        assertNotNull(quit.findViewById<View>(R.id.fl_a_container))
        assertNotNull(quit.timer)
        quit.findViewById<View>(R.id.bt_quit).performClick()
        assertTrue(confirmed)
        assertFalse(quit.isShowing)
        // A null timer after the click shows that the close path releases the timer and does not
        // just hide the dialog.
        assertNull(quit.timer)

        val tip = TipDialog(activity).apply { show() }
        val cancelAd = CancelAdDialog(activity).apply { show() }
        for (dialog in listOf(tip, cancelAd)) {
            assertNotNull(dialog.findViewById<View>(R.id.fl_container))
            // Both dialogs use the button id bt_cancle, so one loop covers them.
            dialog.findViewById<View>(R.id.bt_cancle).performClick()
            assertFalse(dialog.isShowing)
        }
        assertNull(tip.timer)
        assertNull(cancelAd.timer)

        // "saved": OK closes the dialog and the screen behind it
        val success = SuccessDialog(activity).apply { show() }
        assertNotNull(success.findViewById<View>(R.id.fy_succes))
        success.findViewById<View>(R.id.tv_successfully_saved_sure).performClick()
        assertFalse(success.isShowing)
        assertTrue(activity.isFinishing)
    }
}
