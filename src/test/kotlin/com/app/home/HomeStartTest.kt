/*
 * Covers the way from SplashActivity to HomeActivity: the agreement dialog on first start, the
 * work that agreeing triggers, the tabs and their fragments, the open_tab extra and the double
 * back press. startHome builds HomeActivity with an optional Intent and drains the looper so the
 * first fragment transaction has run. shownFragment requires exactly one fragment that is added
 * and not hidden, and single throws if there are none or several. The agreement is stored under
 * agreement_status in the app_config preferences. UMConfigure.initialized is reset by hand so a
 * test can see whether one agree click ran the start work.
 */
package com.app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.bill.BillFragment
import com.app.camera.home.HomeFragment
import com.app.picker.ui.TimerFragment
import com.umeng.commonsdk.UMConfigure
import com.pelsaren.wejwklbfi.schedule.ThirdTabFragment
import com.zenbevex.app.TimerApplication
import com.zj.camera.pictorial.R
import com.zj.camera.pictorial.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timer.storage.PreferenceStore
import ad.ui.support.LoadingDialog

/** The app starts from its launcher, asks for agreement once, and reaches home with four tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    private fun startHome(intent: Intent = Intent()): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun shownFragment(home: HomeActivity) =
        home.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    @Test
    fun firstStartAsksForAgreementThenOpensHomeWithFourTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash waits on the dialog, so nothing has been started yet.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        // Reset just before the click, so the assertion below sees only what this click did.
        UMConfigure.initialized = false
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        // agreed: analytics and the ad layer start at once, not only on the next start
        assertTrue(UMConfigure.initialized)

        assertTrue(PreferenceStore.of("app_config").preferences.getBoolean("agreement_status", false))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // Robolectric does not launch started activities, so the Intent that the splash started is
        // replayed into a new HomeActivity.
        val home = startHome(next)
        val labels = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four).map { home.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("首页", "来电", "日程", "账单"), labels)
        assertTrue(shownFragment(home) is HomeFragment)

        // Agreed once: the next start goes straight on to home.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreeingAfterTheStartAlreadyRanTheAgreedWorkDoesNotRunItAgain() {
        // as TimerApplication.onCreate does with the kernel marker on
        (RuntimeEnvironment.getApplication() as TimerApplication).initAfterAgreement()
        // The start work has already run, so the flag cleared here stays false after agreeing,
        // which shows that the agree path skips work that has run once.
        UMConfigure.initialized = false
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertFalse(UMConfigure.initialized)
    }

    @Test
    fun tabsSwitchAndTheOpenTabExtraPicksOne() {
        val home = startHome()
        home.findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownFragment(home) is ThirdTabFragment)
        // Only the tapped tab is selected, and the first tab loses its selection.
        assertTrue(home.findViewById<View>(R.id.ll_three).isSelected)
        assertFalse(home.findViewById<View>(R.id.ll_one).isSelected)

        home.findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownFragment(home) is TimerFragment)
        home.findViewById<View>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownFragment(home) is BillFragment)

        home.findViewById<View>(R.id.ll_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownFragment(home) is HomeFragment)

        // open_tab 1 opens ThirdTabFragment, the same fragment that the ll_three tab shows.
        val opened = startHome(Intent().putExtra("open_tab", 1))
        assertTrue(shownFragment(opened) is ThirdTabFragment)
    }

    @Test
    fun backTwiceExits() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // The first back press only warns with a toast, and the second one finishes the activity.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        home.onBackPressed()
        assertTrue(home.isFinishing)
        // the loading dialogs of the start close with the screen
        controller.pause().stop().destroy()
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }
}
