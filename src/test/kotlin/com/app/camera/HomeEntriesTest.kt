/*
 * Checks where the home screen's entries lead. HomeFragment is hosted in a bare AppCompatActivity,
 * each entry is clicked, and the next started Intent is read from the host's shadow. With
 * checkActivities on, starting a screen that the manifest lacks throws, so every class asserted
 * here is also a declared activity. Other tests build FeatureListActivity directly, to check the
 * pick type it passes on to the album, and drive UnlockHintDialog's back press against its timer.
 * The is_login value in CommonUtils decides whether an entry goes to login or to its feature.
 */
package com.app.camera

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ad.mediation.price.CommonUtils
import com.app.camera.enhance.ImageEnhanceActivity
import com.app.camera.feature.list.FeatureListActivity
import com.app.camera.home.HomeFragment
import com.app.camera.mine.MineActivity
import com.app.camera.mine.ReportActivity
import com.app.camera.ui.album.PhotoPickActivity
import com.app.camera.web.WebViewActivity
import com.zj.camera.pictorial.R
import app.ui.dialog.permission.UnlockHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeEntriesTest {
    // until TimerApplication starts, the app context it would hand CommonUtils
    @Before
    fun appContext() {
        base.app.AppContextHolder.context = RuntimeEnvironment.getApplication()
        // a screen that the manifest does not declare can't be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun home(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment into the content view synchronously, and the idle that
        // follows lets its posted view work finish before any tap.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        idle()
        return host
    }

    /**
     * Clicks the view, drains the looper and pops the next started Intent; when nothing was
     * started it returns null, and the caller's .component then fails the test.
     */
    private fun tap(host: AppCompatActivity, id: Int): android.content.Intent {
        host.findViewById<View>(id).performClick()
        idle()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun featureEntriesWaitForLoginThenOpenTheirList() {
        val host = home()
        // Before is_login is set, a feature entry goes to the login screen instead of its list.
        assertEquals("com.app.ui.login.LoginActivity", tap(host, R.id.iv_mhl).component!!.className)
        CommonUtils.putValue("is_login", true)
        val list = tap(host, R.id.iv_tppf)
        assertEquals(FeatureListActivity::class.java.name, list.component!!.className)
        // 0 is the default returned when the extra is missing, so reading 19 proves the entry set
        // the type.
        assertEquals(19, list.getIntExtra("type", 0))
        assertEquals(ImageEnhanceActivity::class.java.name, tap(host, R.id.iv_take_photo).component!!.className)
    }

    @Test
    fun mineReportAndFilingLinkOpenTheirScreens() {
        val host = home()
        assertEquals(MineActivity::class.java.name, tap(host, R.id.home_camera_image_mine).component!!.className)
        val report = tap(host, R.id.ly_report)
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("投诉举报", report.getStringExtra("titleName"))
        val web = tap(host, R.id.tv_beian)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.getStringExtra("url"))
    }

    @Test
    fun aFeatureStyleOpensTheAlbumWithItsPickType() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), FeatureListActivity::class.java).putExtra("type", 2)
        val list = Robolectric.buildActivity(FeatureListActivity::class.java, intent).setup().visible().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // measure and a 1000x2000 layout make the RecyclerView bind its first rows; without a
        // layout, findViewHolderForAdapterPosition returns null and the !! would fail.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val album = shadowOf(list).nextStartedActivity
        assertEquals(PhotoPickActivity::class.java.name, album.component!!.className)
        // The list's type and the chosen entry both reach the album as Int extras, type and
        // type_pos.
        assertEquals(2, album.getIntExtra("type", 0))
        assertEquals(2, album.getIntExtra("type_pos", 0))
    }

    @Test
    fun backOnTheUnlockPromptUnlocksNothingAndStopsItsAd() {
        val dialog = UnlockHintDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), 1, false, true)
        var unlocked = false
        dialog.listener = object : UnlockHintDialog.UnlockDialogListener {
            override fun onUnlock() { unlocked = true }
            override fun onTry() {}
        }
        dialog.show()
        // The timer only exists after show(); it is captured before the back press so it can be
        // probed afterwards.
        val timer = dialog.timer!!
        dialog.onBackPressed()
        // Three seconds of looper time covers the dialog's self-unlock delay, so onUnlock staying
        // silent shows that back stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(unlocked)
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 60_000) }
    }
}
