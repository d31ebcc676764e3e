/*
 * Runs LoginActivity against the in-process AppApiServer: a phone number asks for an SMS code, the
 * agreement box is ticked, and then a wrong code followed by the right one, or a stored token the
 * server treats as expired, is sent. Responses come back off the main thread, so waitFor polls in
 * real time while draining the main looper. Login state lives in the CommonUtils store, which
 * setUp empties before each test.
 */
package com.app.ui.login

import ad.mediation.price.CommonUtils
import android.os.Looper
import android.view.View
import android.widget.EditText
import apiserver.AppApiServer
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        AppApiServer.start()
        CommonUtils.putValue("login_token", "")
        CommonUtils.putValue("is_login", false)
    }

    /** TimerApplication starts Koin for each test; the next test starts it again. */
    @After
    fun tearDown() {
        // pausing cancels the screen's ad refresh timer, which would run on into later tests
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Kept so tearDown can take the last opened screen through pause, stop and destroy; stays null
     * when a test never opened one.
     */
    private var controller: ActivityController<LoginActivity>? = null

    private fun open(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().also { controller = it }.get()

    /**
     * Loops until the condition holds, each turn running the main looper's due tasks and sleeping
     * 10 ms; after 10 s of wall time check fails with an IllegalStateException saying timed out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loginWithAWrongThenTheRightSmsCode() {
        val phone = "13900000001"
        val activity = open()
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        waitFor { AppApiServer.smsCodes[phone] != null }
        val code = AppApiServer.smsCodes[phone]!!
        activity.findViewById<View>(R.id.iv_select_agree).performClick()

        // Picks a code that surely differs from the one the server issued: 4321 when it issued
        // 1234, else 1234.
        activity.findViewById<EditText>(R.id.et_sms).setText(if (code == "1234") "4321" else "1234")
        activity.findViewById<View>(R.id.tv_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(CommonUtils.decodeBoolean("is_login"))

        Thread.sleep(2100) // the button ignores taps within two seconds
        activity.findViewById<EditText>(R.id.et_sms).setText(code)
        activity.findViewById<View>(R.id.tv_btn).performClick()
        waitFor { activity.isFinishing }
        assertTrue(CommonUtils.decodeBoolean("is_login"))
        // The saved login_token must map on the server to a token for this phone, which shows the
        // stored token came from this login.
        assertEquals(phone, AppApiServer.tokens[CommonUtils.getMmkvString("login_token")]!!.phone)
    }

    @Test
    fun anExpiredTokenIsFetchedAgainAndTheLoginGoesThrough() {
        val phone = "13900000002"
        CommonUtils.putValue("login_token", "expired-token")
        // The stored token is registered on the server with expiresAt 0; the test then expects
        // login_token to be replaced by a new token tied to this phone.
        AppApiServer.tokens["expired-token"] = AppApiServer.Token("any", expiresAt = 0)
        val activity = open()
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        waitFor { AppApiServer.smsCodes[phone] != null }
        activity.findViewById<View>(R.id.iv_select_agree).performClick()
        activity.findViewById<EditText>(R.id.et_sms).setText(AppApiServer.smsCodes[phone])
        activity.findViewById<View>(R.id.tv_btn).performClick()
        waitFor { activity.isFinishing }
        val token = CommonUtils.getMmkvString("login_token")
        assertTrue(token != "expired-token")
        assertEquals(phone, AppApiServer.tokens[token]!!.phone)
    }
}
