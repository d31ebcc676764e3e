/*
 * Runs the real HomeActivity with ads switched on by the kernel configuration file, and locates ad
 * views by their text. switchesOn points the kernel.config system property at kernel-config.json,
 * initialises the kernel with fixed ids, records agreement and then runs the application's
 * after-agreement start, in that order, so the ad layer is live before any screen is built.
 * switchesOff clears the property so that later tests read no config. find() is how the Close
 * button of a shown ad and a native-ad placeholder are reached.
 */
package com.app.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ad.mediation.price.CommonUtils
import com.app.camera.feature.list.FeatureListActivity
import com.lorretec.kernel.KernelTool
import com.lorretec.kernel.entr.KernelSelfData
import com.zenbevex.app.TimerApplication
import com.zj.camera.pictorial.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Ads from real screens: with the kernel's switches on (kernel-config.json), home's ads show and the screens go on after them. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    @Before
    fun switchesOn() {
        val app = RuntimeEnvironment.getApplication() as TimerApplication
        System.setProperty("kernel.config", File("kernel-config.json").absolutePath)
        KernelTool.initSelfData(app, KernelSelfData.target().apply { appId = "app"; topOnId = "a1"; topOnkey = "k1" })
        KernelTool.setAgree(true)
        app.initAfterAgreement()
    }

    @After
    fun switchesOff() {
        System.clearProperty("kernel.config")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches depth-first and returns the first TextView whose text starts with the prefix; for a
     * decor view holding a layout with a TextView reading Close, find(decor, "Close") returns that
     * TextView, while any other leaf gives null and the search moves on to the next child.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString().startsWith(text) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    @Test
    fun homeRewardEntryShowsARewardVideoAndHidesOnceRewarded() {
        val home = home()
        val entry = home.findViewById<View>(R.id.iv_tab_wifi)
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        idle()
        // Closing the reward video counts as rewarded, and after that the entry is hidden.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Close")!!.performClick()
        idle()
        assertEquals(View.GONE, entry.visibility)
    }

    @Test
    fun featureEntryShowsTheUnlockDialogWithANativeAdThenOpensTheList() {
        // Logged in, so the feature entry goes into the ad flow rather than to login.
        CommonUtils.putValue("is_login", true)
        val home = home()
        home.findViewById<View>(R.id.iv_tppf).performClick()
        idle()
        // the entry's two interstitials first; both closed, it goes on to the unlock dialog
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { find(it.window!!.decorView, "Close") }
            .forEach { it.performClick(); idle() }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The native ad is rendered inside the dialog's fl_container.
        assertNotNull(find(dialog.findViewById(R.id.fl_container), "Placeholder ad of"))
        // the dialog unlocks by itself after 2 s: a reward video, and once it is closed the list opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // This Close belongs to the reward video that the unlock started, and the list is started
        // only after it.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Close")!!.performClick()
        idle()
        assertEquals(FeatureListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
