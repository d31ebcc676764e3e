/*
 * Checks the two destructive actions on MineActivity: cancelling the account and revoking the
 * privacy agreement. setUp marks a user as logged in through CommonUtils before the activity
 * starts. Each flow is driven by clicking its button and then tv_sure on every confirmation dialog
 * in turn, and the test reads CommonUtils, the preferences and isFinishing afterwards.
 */
package com.app.camera.mine

import ad.mediation.price.CommonUtils
import android.app.Dialog
import android.os.Looper
import android.view.View
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timer.storage.PreferenceStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {

    @Before
    fun setUp() {
        CommonUtils.putValue("is_login", true)
        CommonUtils.putValue("login_token", "token-1")
        CommonUtils.putValue("login_phone", "13800000003")
    }

    /** TimerApplication starts Koin for each test; the next test starts it again. */
    @After
    fun tearDown() = stopKoin()

    /**
     * Drains the looper so the dialog opened by the previous click exists, confirms it through
     * tv_sure, then drains again so whatever that confirmation posts, including a next dialog, is
     * shown.
     */
    private fun confirmLatestDialog(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun accountCancelClearsTheLoginAfterTheCountdown() {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        // Cancelling takes two confirmations, and the identity check proves the second tv_sure was
        // clicked on a new dialog, not on the first one twice.
        val warning = confirmLatestDialog()
        val confirm = confirmLatestDialog()
        assertTrue(warning !== confirm)
        // Right after the confirmations the login is still set; it is cleared only when the
        // countdown ends.
        assertTrue(CommonUtils.decodeBoolean("is_login"))

        // Three seconds of looper time runs the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(CommonUtils.decodeBoolean("is_login"))
        assertEquals("", CommonUtils.getMmkvString("login_token"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyRevokeClearsTheAgreement() {
        val preferences = PreferenceStore.of("app_config").preferences
        preferences.edit().putBoolean("agreement_status", true).apply()
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_revoke).performClick()
        confirmLatestDialog()
        // agreement_status is read with a default of true, so the assertion also fails if the key
        // was removed rather than set to false.
        assertFalse(preferences.getBoolean("agreement_status", true))
        assertFalse(CommonUtils.decodeBoolean("is_login"))
        assertTrue(activity.isFinishing)
    }
}
