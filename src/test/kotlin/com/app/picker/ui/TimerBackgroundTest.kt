/*
 * Runs the timer tab's countdown, sends the host screen to the background and checks that the app
 * asks for TimerNotificationService. It then checks that the service, built from that request,
 * runs in the foreground with notification id 9999 and a small icon, and leaves the foreground
 * once the screen resumes. The application must be set up with initAfterAgreement before the tab
 * opens, and time passes only when the main looper is idled.
 */
package com.app.picker.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zenbevex.app.TimerApplication
import com.zj.camera.pictorial.AppTestRunner
import com.zj.camera.pictorial.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The fake-call countdown in the background, through the process lifecycle that androidx.startup's provider starts from the manifest. */
@RunWith(AppTestRunner::class)
class TimerBackgroundTest {
    @After
    fun stopApp() = stopKoin()

    /**
     * Moves the paused main looper's clock forward by the given seconds and runs every task that
     * falls due in that span; idle(0) runs only tasks that are already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun leavingTheAppMidCountdownShowsTheNotificationAndComingBackRemovesIt() {
        val app = RuntimeEnvironment.getApplication() as TimerApplication
        app.initAfterAgreement()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val tab = TimerFragment()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<android.view.View>(R.id.tv_ml_click).performClick()
        idle(1)
        screen.pause().stop()
        idle(1)
        // Only the start request is recorded here, so the service is built from that same intent
        // below to inspect its foreground state.
        val start = shadowOf(app).nextStartedService
        assertEquals(TimerNotificationService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(TimerNotificationService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(9999, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification.smallIcon)
        screen.start().resume()
        idle(0)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
