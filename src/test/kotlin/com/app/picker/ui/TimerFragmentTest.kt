/*
 * Exercises the timer tab hosted in a bare FragmentActivity: choosing caller, number, vibration,
 * delay and call style, starting the countdown, and checking when and with what extras
 * TimerActivity is requested. Time moves only by idling the main looper, and started activities
 * are read from the application's shadow queue. Koin is stopped after each test because the
 * application starts it again for the next.
 */
package com.app.picker.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenbevex.app.TimerApplication
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timer.state.TimerState
import java.time.Duration

/** The timer tab and the fake call it counts down to, counted by the app's TimerApplication. */
@RunWith(RobolectricTestRunner::class)
class TimerFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() = stopKoin()

    /**
     * Builds and resumes a host, attaches a new tab to its content view synchronously, then runs
     * posted work so the tab's views are ready to be tapped.
     */
    private fun openTab(): Pair<FragmentActivity, TimerFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TimerFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle(0)
        return host to fragment
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The tab's buttons drop a second tap within 2 s of wall-clock time (RxView throttleFirst). */
    private fun afterThrottle() = Thread.sleep(2100)

    private fun TimerFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle(0)
    }

    /**
     * Taps a row that is expected to open a dialog with an et_name field, types the value and
     * confirms with tv_sure; getLatestDialog picks the dialog that tap just opened.
     */
    private fun TimerFragment.enter(row: Int, text: String) {
        click(row)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText(text)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        idle(0)
    }

    /**
     * Drains the started-activity queue until a TimerActivity intent turns up, so intents already
     * read are gone for later calls; gives null once the queue runs out.
     */
    private fun callScreen(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == TimerActivity::class.java.name }

    @Test
    fun countdownReachesTheCallScreenWithTheChosenCaller() {
        val tab = openTab().second
        tab.enter(R.id.rl_select_people, "Mum")
        tab.enter(R.id.rl_select_number, "13800138000")
        tab.click(R.id.cb_shock)
        tab.click(R.id.tv_ml_click)
        // The default countdown is five seconds: after 4 s nothing has started, and one more
        // second brings the call screen.
        idle(4)
        assertNull(callScreen())
        idle(1)
        val call = callScreen()!!
        assertEquals("Mum", call.getStringExtra("people"))
        assertEquals("13800138000", call.getStringExtra("number"))
        assertTrue(call.getBooleanExtra("vibration", false))

        // The intent is replayed into a real TimerActivity to check that its extras reach the
        // screen's text views; answering must finish it.
        val screen = Robolectric.buildActivity(TimerActivity::class.java, call).setup().get()
        assertEquals("Mum", screen.findViewById<TextView>(R.id.tv_call_people).text.toString())
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.tv_call_number).text.toString())
        screen.findViewById<View>(R.id.iv_call_answer).performClick()
        assertTrue(screen.isFinishing)
        // the next start counts the whole delay again
        afterThrottle()
        tab.click(R.id.tv_ml_click)
        idle(4)
        assertNull(callScreen())
        idle(1)
        assertNotNull(callScreen())
    }

    @Test
    fun pauseThenResumeKeepsTheRemainingSeconds() {
        val tab = openTab().second
        tab.click(R.id.tv_ml_click)
        idle(2)
        // After 2 of the 5 seconds, a pause carrying 3 is posted; ten idle seconds then start no
        // call, and the next start reaches the call after exactly 3 s, not 5.
        EventBus.getDefault().post(TimerState.Pause(3, "", "", false, false, 1))
        idle(10)
        assertNull(callScreen())
        afterThrottle()
        tab.click(R.id.tv_ml_click)
        idle(2)
        assertNull(callScreen())
        idle(1)
        assertNotNull(callScreen())
    }

    @Test
    fun savedCountdownSurvivesARestartOfTheTab() {
        val (host, tab) = openTab()
        tab.click(R.id.tv_ml_click)
        idle(2)
        // The first host is finished and a new tab opened; its start reaches the call after 3 more
        // seconds, so the 2 already counted are kept across the restart.
        host.finish()
        idle(0)
        val restarted = openTab().second
        restarted.click(R.id.tv_ml_click)
        idle(2)
        assertNull(callScreen())
        idle(1)
        assertNotNull(callScreen())
    }

    @Test
    fun delayAndStyleScreensReturnTheirChoice() {
        // Makes Robolectric fail when a started activity is not declared in the manifest.
        shadowOf(app).checkActivities(true)
        val (host, tab) = openTab()
        tab.click(R.id.rl_select_time)
        val timeRequest = shadowOf(host).nextStartedActivityForResult.intent
        val times = Robolectric.buildActivity(TimeSelectActivity::class.java, timeRequest).setup().get()
        // The third row (position 2) is tapped; the screen sets result code 102, which is handed
        // back to the host so the tab updates its delay text.
        times.findViewById<RecyclerView>(R.id.rcv_time_item).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(102, shadowOf(times).resultCode)
        shadowOf(host).receiveResult(timeRequest, 102, shadowOf(times).resultIntent)
        assertEquals("20s后", tab.requireView().findViewById<TextView>(R.id.tv_time).text.toString())

        tab.click(R.id.rl_select_style)
        val styleRequest = shadowOf(host).nextStartedActivityForResult.intent
        val styles = Robolectric.buildActivity(StyleSelectActivity::class.java, styleRequest).setup().get()
        // Position 2 of the style list comes back as style number 3, one more than the position,
        // as the selectStyle check further down shows.
        styles.findViewById<RecyclerView>(R.id.rcv_style).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        styles.findViewById<View>(R.id.tv_save).performClick()
        idle(0)
        assertEquals(103, shadowOf(styles).resultCode)
        shadowOf(host).receiveResult(styleRequest, 103, shadowOf(styles).resultIntent)
        assertEquals("来电样式3", tab.requireView().findViewById<TextView>(R.id.tv_style).text.toString())

        // reopened and saved without a tap: the style shown as chosen comes back
        afterThrottle()
        tab.click(R.id.rl_select_style)
        val again = shadowOf(host).nextStartedActivityForResult.intent
        val stylesAgain = Robolectric.buildActivity(StyleSelectActivity::class.java, again).setup().get()
        stylesAgain.findViewById<View>(R.id.tv_save).performClick()
        idle(0)
        assertEquals(3, shadowOf(stylesAgain).resultIntent.getIntExtra("selectStyle", 0))
    }

    @Test
    fun callerDialogLeftByBackStopsItsAdTimer() {
        val tab = openTab().second
        tab.click(R.id.rl_select_people)
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        // The input dialog's timer runs as soon as the dialog shows; back must both close the
        // dialog and set timer to null.
        assertNotNull(dialog.timer)
        dialog.onBackPressed()
        idle(0)
        assertTrue(!dialog.isShowing)
        assertNull(dialog.timer)
    }
}
