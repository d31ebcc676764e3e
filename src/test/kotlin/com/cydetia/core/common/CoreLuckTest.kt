/*
 * Loads each ad kind through CoreLuck, AdHelper or the ad classes themselves in a bare Activity.
 * Through an event list it checks the order of show, close, reward and error callbacks, plus the
 * counters kept in the MMKV store and the reports KernelServer records. setUp has to run in order:
 * context holder, MMKV, cleared store, kernel.config path, self data, agreement, cleared reports,
 * CoreLuck.init, then the activity. Ads show as dialogs or inside a container and are closed by
 * tapping their text or dislike icon, with the main looper drained after each tap.
 */
package com.cydetia.core.common

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import base.app.AppContextHolder
import com.tencent.mmkv.MMKV
import com.cydetia.core.listener.LuckListener
import com.lorretec.kernel.KernelTool
import com.lorretec.kernel.entr.KernelSelfData
import kernel.server.KernelServer
import ad.mediation.price.CommonUtils
import ad.luck.support.AdHelper
import ads.mediation.platform.topon.RewardVideoAd
import ads.topon.nativead.ToponNativeInterstitial
import com.anythink.core.api.ATAdInfo
import com.cydetia.core.R
import luck.ad.mediation.loader.LuckMarker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The ad layer from CoreLuck through AdLoader, the adapters and the TopOn stand-in, with the kernel config of kernel-config.json.
 * Its own sandbox (an instrumented package of its own makes Robolectric give it one): the auto-load timers of
 * screens that other test classes leave open keep loading native ads, which would add to the counters checked here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.cydetia.core.common"])
class CoreLuckTest {
    private lateinit var activity: Activity
    /**
     * Callbacks from every ad in a test land here in arrival order; the tests compare the whole
     * list, so an extra or missing callback fails them.
     */
    private val events = mutableListOf<String>()
    private val listener = object : LuckListener {
        override fun onSuccess() { events += "show" }
        override fun onClose() { events += "close" }
        override fun onRewardClose(i: Int, errMsg: String?) { events += "reward" }
        override fun onError() { events += "error" }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        MMKV.initialize(app)
        // counters and latches stored by an earlier test in this JVM (the MMKV stand-in's file) start again
        app.getSharedPreferences("mmkv.default", 0).edit().clear().commit()
        // kernel.config names the file read when self data is initialised, so it is set first;
        // tests that change the config set it again and call initSelfData anew.
        System.setProperty("kernel.config", File("kernel-config.json").absolutePath)
        KernelTool.initSelfData(app, KernelSelfData.target().apply { appId = "app"; topOnId = "a1"; topOnkey = "k1" })
        KernelTool.setAgree(true)
        // reports is shared across tests, so it is cleared here so that each test sees only its
        // own.
        KernelServer.reports.clear()
        CoreLuck.init(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Cleared so that a later class in the same JVM reads neither this file nor a test's temp
        // config.
        System.clearProperty("kernel.config")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun model(position: String) = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(position))

    private fun clickText(root: View, text: String) {
        find(root, text)!!.performClick()
        idle()
    }

    /**
     * Depth-first search returning the first TextView whose text equals the string exactly;
     * clickText fails with a NullPointerException when none is found.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun rewardVideoRewardsOnCloseAndStoresItsCounters() {
        // Each round loads a reward video, lets its dialog show and taps Close; every round must
        // give show, close and then reward, so the reward comes after the close.
        repeat(3) {
            CoreLuck.loadV(activity, model(KernelTool.KERNEL_LUCK_REWARDVIDEO), true, listener)
            idle()
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        }
        assertEquals(List(3) { listOf("show", "close", "reward") }.flatten(), events)
        // three shows at the placeholder's eCPM 100: three requests and three prices of the
        // 50-1 full-screen range counted; frequency 3 and the sum price 300 are reached
        assertEquals(3, CommonUtils.decodeIntWithDefault("firstLoadRequestSumArou", 0))
        assertEquals(3, CommonUtils.decodeIntWithDefault("qppricenewArou", 0))
        assertTrue(CommonUtils.decodeBooleanWithDefault("isLoadEcpmArou", false))
        assertTrue(CommonUtils.decodeBooleanWithDefault("isLoadEcpm", false))
        // Apart from request reports, exactly two reports arrive over the three shows, 1004 and
        // then 1000.
        assertEquals(listOf("1004", "1000"), KernelServer.reports.filter { it != "req" })
    }

    @Test
    fun nativeAdFillsItsContainer() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The native ad is loaded into the container with no listener, and its rendered views are
        // found by their texts.
        CoreLuck.loadN(activity, model(KernelTool.KERNEL_LUCK_NATIVE), container, false, 0, 0)
        idle()
        assertTrue(find(container, "Ad") != null)
        assertTrue(find(container, "Placeholder ad of b006") != null)
    }

    @Test
    fun interstitialGoesOnAfterItsClose() {
        CoreLuck.loadV(activity, model(KernelTool.KERNEL_LUCK_INTERSTITIAL), true, listener)
        idle()
        assertEquals(listOf("show"), events)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun nativeRenderWithoutContainerShowsAsDialogAndCloses() {
        CoreLuck.loadV(activity, model(KernelTool.KERNEL_NATIVE_RENDER), true, listener)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(listOf("show"), events)
        clickText(dialog.window!!.decorView, "Close")
        assertFalse(dialog.isShowing)
        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun splashShowsInItsContainerUntilSkipped() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        CoreLuck.loadS(activity, model(KernelTool.KERNEL_LUCK_SPLASH), container, true, listener)
        idle()
        assertEquals(listOf("show"), events)
        clickText(container, "Skip")
        assertEquals(0, container.childCount)
        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun withoutTheSettingTheSwitchesAreOffAndALoadEndsInError() {
        System.clearProperty("kernel.config")
        KernelTool.initSelfData(RuntimeEnvironment.getApplication(), KernelSelfData.target())
        assertFalse(KernelTool.isKMarker())
        assertFalse(KernelTool.isKernelAppShow())
        // No idle is needed: with the switches off, the load reports error before it returns.
        CoreLuck.loadV(activity, model(KernelTool.KERNEL_LUCK_INTERSTITIAL), true, listener)
        assertEquals(listOf("error"), events)
    }

    @Test
    fun rewardVideoShownAgainRewardsOnlyItsOwnPlay() {
        // The ad is built directly with a LuckMarker wrapping the listener, so the same instance
        // can be loaded twice.
        val ad = RewardVideoAd().also { it.init(activity, model(KernelTool.KERNEL_LUCK_REWARDVIDEO), LuckMarker(listener), null, 0, false, false) }
        ad.load()
        idle()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        // shown again and closed before its end: the SDK reports the close alone
        ad.load()
        idle()
        // A close is fed straight to a new RewardVideoListener with no reward callback first; the
        // second play must then give close and error instead of a reward.
        ad.RewardVideoListener().onRewardedVideoAdClosed(ATAdInfo("b005"))
        assertEquals(listOf("show", "close", "reward", "show", "close", "error"), events)
    }

    @Test
    fun rewardVideoCallbackRunsOnceAndOnlyAfterTheReward() {
        var opened = 0
        var rewarded = 0
        // the first video loads the next ahead, so the later ones show at once and their 5 s fallback runs while they show
        AdHelper.showRewardAd(activity) { opened++ }
        idle()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        AdHelper.showRewardAd(activity) { opened++ }
        // Six seconds run past the 5 s fallback while the second video shows; opened must still be
        // 2 after both closes, so each callback counts once.
        idleFor(6)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        assertEquals(2, opened)
        AdHelper.showRewardAd(activity, autoShow = true) { rewarded++ }
        idleFor(6)
        // Even after the fallback time has passed, the autoShow callback has not run; only the tap
        // on Close makes it run, and only once.
        assertEquals(0, rewarded)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        assertEquals(1, rewarded)
    }

    @Test
    fun doubleInterstitialGoesOnWhenOneOfItsAdsFails() {
        // the kernel gives no placement for the second interstitial, so its load ends in an error
        val config = File.createTempFile("kernel", ".json").apply {
            deleteOnExit()
            // Every occurrence of the second interstitial's key in the copied config is replaced,
            // so the kernel has no placement for it; deleteOnExit removes the temp file when the
            // JVM ends.
            writeText(File("kernel-config.json").readText().replace("KERNEL_LUCK_NEW_INTERSTITIAL", "none"))
        }
        System.setProperty("kernel.config", config.path)
        KernelTool.initSelfData(RuntimeEnvironment.getApplication(), KernelSelfData.target().apply { appId = "app"; topOnId = "a1"; topOnkey = "k1" })
        var calls = 0
        AdHelper.showDoubleInterstitial(activity, null) { calls++ }
        idle()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        // One Close on the first ad is enough for the completion callback to run, and it runs
        // exactly once.
        assertEquals(1, calls)
    }

    @Test
    fun nativeInterstitialRendersEachAdInItsOwnDialog() {
        val ad = ToponNativeInterstitial().also { it.init(activity, model(KernelTool.KERNEL_NATIVE_RENDER), LuckMarker(listener), null, 0, false, false) }
        // a second ad while the first shows, then one more after it is closed
        ad.load()
        idle()
        // The second load comes while the first dialog still shows and gives a second show; each
        // dislike tap on the latest dialog gives one close.
        ad.load()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_dislike)!!.performClick()
        idle()
        ad.load()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_dislike)!!.performClick()
        idle()
        assertEquals(listOf("show", "show", "close", "show", "close"), events)
    }
}
