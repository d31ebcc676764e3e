/*
 * Feeds ActionCallback.handleClick from an RxView click stream throttled on a TestScheduler. The
 * windows therefore follow virtual time that the test advances, not wall-clock time.
 */
package common.ui.util

import android.app.Application
import android.view.View
import com.jakewharton.rxbinding.view.RxView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionCallbackTest {
    /** Taps within the 2-second window run the action once; a tap after it runs it again. */
    @Test
    fun aThrottledClickRunsTheListenerOncePerWindow() {
        val clock = TestScheduler()
        val view = View(RuntimeEnvironment.getApplication())
        var runs = 0
        val listener = object : ActionCallback.ActionListener {
            override fun onEventClick() { runs++ }
        }
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS, clock).subscribe { ActionCallback.handleClick(listener, it) }

        view.performClick()
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // At 1 second the second tap falls inside the window from 0 to 2 seconds and is dropped.
        view.performClick()
        assertEquals(1, runs)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        // At 3 seconds the window has passed, so the tap runs the listener again.
        view.performClick()
        assertEquals(2, runs)
    }
}
