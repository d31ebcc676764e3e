/*
 * Gates and loads SDK ads (CoreLuck.loadV for full-screen, loadN for native) and adds permission,
 * login, validation and click helpers. Full-screen calls check KernelTool flags and an optional
 * stored showKey flag, and most also check the network. A failed gate runs the caller's callback
 * at once. Otherwise most loads wrap the callback with once, so either the close event or a 5000
 * ms fallback on that ad kind's handler runs it. A shown ad cancels the fallback and stores false
 * under showKey, so later calls with that key skip the ad.
 */
package ad.luck.support

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.lorretec.kernel.KernelTool
import com.app.ui.login.LoginActivity
import com.cydetia.core.common.CoreLuck
import com.cydetia.core.listener.LuckListener
import com.app.service.KeepAliveService
import com.common.thread.ThreadUtils

import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import app.ui.dialog.permission.PermissionDialog
import app.ui.dialog.permission.StepCallbacks
import ad.mediation.price.CommonUtils
import app.device.core.DeviceIdUtils
import app.helper.util.PermissionUtil
import app.permissions.rx.Permission
import app.permissions.rx.PermissionRequester
import navigation.core.base.launch.ActivityStarter

object AdHelper {

    private val loginHandler = Handler(Looper.getMainLooper())
    /**
     * Each full-screen ad kind posts its 5000 ms fallback on its own main-thread handler.
     * removeCallbacksAndMessages(null) clears every pending message on that handler, so a gate
     * failure, show or close also cancels a fallback still pending from an earlier call of the
     * same kind.
     */
    val interstitialHandler = Handler(Looper.getMainLooper())
    val fullVideoHandler = Handler(Looper.getMainLooper())
    val rewardVideoHandler = Handler(Looper.getMainLooper())
    private val nativeRender2Handler = Handler(Looper.getMainLooper())
    private val bannerHandler = Handler(Looper.getMainLooper())

    // 双插屏已关闭的次数
    var interstitialCloseCount = 0

    /**
     * The callback of one load: its close event and its 5000 ms fallback may both call this, and
     * only the first call runs the callback.
     */
    private fun once(callback: (() -> Unit)?): () -> Unit {
        var pending = callback
        // also hands back the callback and clears pending before invoke runs, so any later call,
        // even one made from inside the callback, finds null and does nothing. A null callback
        // yields a no-op.
        return { pending?.also { pending = null }?.invoke() }
    }

    /**
     * Compares the fully qualified class name with each running entry; since Android 8.0
     * getRunningServices lists only the caller's own services.
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (info in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == info.service.className) {
                return true
            }
        }
        return false
    }

    fun startKeepAliveService(context: Context) {
        val myIntentService = Intent(context, KeepAliveService::class.java)
        // From Android 8.0 (API 26) the platform requires a service started this way to call
        // startForeground within a few seconds, or the app is stopped with an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(myIntentService)
        } else {
            context.startService(myIntentService)
        }
    }

    /**
     * The CS containers load once, straight away; the render containers reload every 5000 ms from
     * time 0, switched to the UI thread because TimerTask runs on the Timer's thread. Null
     * containers are skipped, a null timer means no reloads, and the caller cancels mTimer to stop
     * them.
     */
    fun startAutoRefreshNative(
        context: Activity,
        nativeView50: ViewGroup?,
        nativeView100: ViewGroup?,
        nativeCs1: ViewGroup?,
        nativeCs2: ViewGroup?,
        mTimer: Timer?
    ) {
        if (nativeCs1 != null) loadNativeCsAd(context, nativeCs1, 0, 1)
        if (nativeCs2 != null) loadNativeCsAd(context, nativeCs2, 0, 2)
        if (mTimer != null) {
            mTimer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        // Passes nativeWidth 0 and adHeight 1 or 2 on to loadN unchanged, the same
                        // values as the CS loads above.
                        if (nativeView50 != null) loadNativeRender(context, nativeView50, 0, 1)
                        if (nativeView100 != null) loadNativeRender2(context, nativeView100, 0, 2)
                    }
                }
            }, 0, 5000)
        }
    }

    /**
     * Reloads one native slot every 5000 ms with the given width and adHeight 0; with a null timer
     * nothing loads at all.
     */
    fun startAutoLoadNative(context: Activity, nativeContainer: ViewGroup, mTimer: Timer?, width: Int) {
        if (mTimer != null) {
            mTimer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        loadNativeAd(context, nativeContainer, width, 0)
                    }
                }
            }, 0, 5000)
        }
    }

    /**
     * Below Android 11 (API 30) access means both storage runtime permissions, from Android 11
     * all-files access; when held, action runs at once. Otherwise keyPermission decides: while
     * false the explanation dialog comes first, once true the check repeats and goes straight to
     * the all-files dialog.
     */
    fun checkStoragePermission(activity: FragmentActivity, keyPermission: String, action: () -> Unit) {
        val hasStoragePermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PermissionUtil.hasPermissions(storagePermissions, activity)
        } else {
            Environment.isExternalStorageManager()
        }
        if (hasStoragePermission) {
            action.invoke()
        } else {
            if (!CommonUtils.decodeBoolean(keyPermission)) {
                val permissionDialog = PermissionDialog(activity)
                permissionDialog.listener = object : PermissionDialog.ActionListener {
                    @SuppressLint("CheckResult")
                    override fun onConfirm() {
                        // Stored before the request, so even a denial sends later calls down the
                        // already-asked branch until showAllFilesAccessDialog's cancel resets it.
                        CommonUtils.putValue(keyPermission, true)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            val rxPermission = PermissionRequester(activity)
                            // Each emitted Permission that is granted runs action; any other opens
                            // the all-files dialog.
                            rxPermission.request(*storagePermissions).subscribe { permission: Permission ->
                                if (permission.granted) {
                                    action.invoke()
                                } else {
                                    showAllFilesAccessDialog(activity, keyPermission)
                                }
                            }
                        } else {
                            // Action is not run in this branch; the next call finds access granted
                            // and runs it.
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            activity.startActivityForResult(intent, 1001)
                        }
                    }
                }
                permissionDialog.show()
                permissionDialog.setPermissionText(0)
            } else {
                val hasStoragePermission2 = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    PermissionUtil.hasPermissions(storagePermissions, activity)
                } else {
                    Environment.isExternalStorageManager()
                }
                if (hasStoragePermission2) {
                    action.invoke()
                } else {
                    showAllFilesAccessDialog(activity, keyPermission)
                }
            }
        }
    }

    /**
     * Confirm opens the all-files settings screen for request code 1001 from Android 11, or calls
     * PermissionUtil.openSettings below it. Cancel stores false under keyPermission, so the next
     * check starts again from the explanation dialog.
     */
    fun showAllFilesAccessDialog(activity: FragmentActivity, keyPermission: String) {
        val accessDialog = StepCallbacks(activity, 2)
        accessDialog.callback = object : StepCallbacks.Callback {
            override fun onConfirm() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    activity.startActivityForResult(intent, 1001)
                } else {
                    PermissionUtil.openSettings(activity)
                }
            }
            override fun cancel() {
                CommonUtils.putValue(keyPermission, false)
            }
        }
        accessDialog.show()
        accessDialog.setStep(2)
    }

    /**
     * Runs setListener and returns true only when the stored login flag is set; otherwise it opens
     * LoginActivity with no extras and returns false, and setListener is not kept for after login.
     */
    fun requireLogin(activity: FragmentActivity, setListener: () -> Unit): Boolean {
        return if (isLoggedIn()) {
            setListener.invoke()
            true
        } else {
            ActivityStarter.startActivity(activity, LoginActivity::class.java, arrayOf())
            false
        }
    }

    fun isLoggedIn(): Boolean {
        return CommonUtils.decodeBoolean("is_login")
    }

    /**
     * Accepts exactly 11 digits: a 1, then 3 to 9, then nine more. A null number makes matcher
     * throw NullPointerException, which the catch turns into false. Example: 13812345678 matches;
     * 12812345678 fails on its second digit.
     */
    fun isValidMobile(number: String?): Boolean {
        return try {
            val pattern = Pattern.compile("^1[3-9]\\d{9}$")
            val matcher = pattern.matcher(number)
            matcher.matches()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Inclusive at both ends: min 3, max 5 gives nextInt(3), so 0..2, plus 3 gives 3..5. A max
     * below min makes the bound zero or negative, and nextInt throws IllegalArgumentException.
     */
    fun randomInt(min: Int, max: Int): Int {
        val random = Random()
        return random.nextInt(max - min + 1) + min
    }

    /**
     * True only for code 501 together with that exact message text.
     */
    fun isLoginRequired(code: Int, msg: String): Boolean {
        return code == 501 && msg.isNotEmpty() && msg == "请先登录"
    }

    // ---- 点击事件 ----
    fun <T : View> setClickListener(view: T, block: (T) -> Unit) {
        view.setOnClickListener { onViewClick(block, it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> onViewClick(block: (T) -> Unit, it: View) {
        block(it as T)
    }

    // ==================== 激励视频 API ====================

    fun showRewardAd(activity: Activity, showKey: String? = null, isKMarker: Boolean = true, autoShow: Boolean = false, adExpose: (() -> Unit)? = null) {
        val callback = adExpose
        // Gates run in order: network, KernelTool.isKMarker only when isKMarker is true, then
        // isKernelAppShow. Each failure runs callback at once, so the caller carries on without an
        // ad. autoShow picks the path where callback needs a reward.
        if (!CommonUtils.isNetworkAvailable()) { rewardVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (isKMarker && !KernelTool.isKMarker()) { rewardVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (!KernelTool.isKernelAppShow()) { rewardVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        val show: () -> Unit = {
            if (autoShow) loadRewardVideoUntilReward(activity, showKey, callback) else loadRewardVideo(activity, showKey, callback)
        }
        // A null showKey always shows; otherwise the stored flag decides, true when unset.
        if (showKey == null) { show(); }
        else if (CommonUtils.decodeBooleanWithDefault(showKey, true)) { show() }
        else { rewardVideoHandler.removeCallbacksAndMessages(null); callback?.invoke() }
    }

    fun loadRewardVideo(activity: Activity, showKey: String?, callback: (() -> Unit)?) {
        val finish = once(callback)
        CoreLuck.loadV(activity,
            KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_REWARDVIDEO)),
            true, object : LuckListener {
                // The fallback is cancelled here, so after a show the callback waits for onClose.
                override fun onSuccess() { rewardVideoHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false) }
                override fun onClose() { rewardVideoHandler.removeCallbacksAndMessages(null); finish() }
            })
        // 5 秒内未展示或关闭则直接回调
        rewardVideoHandler.postDelayed({ finish() }, 5000)
    }

    // 只有拿到奖励关闭后才回调
    fun loadRewardVideoUntilReward(activity: Activity, showKey: String?, callback: (() -> Unit)?) {
        CoreLuck.loadV(activity,
            KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_REWARDVIDEO)),
            true, object : LuckListener {
                // A close without a reward only cancels the toast; callback stays unrun.
                override fun onSuccess() { rewardVideoHandler.removeCallbacksAndMessages(null) }
                override fun onClose() { rewardVideoHandler.removeCallbacksAndMessages(null) }
                // Only this event runs callback and clears showKey, so here the flag is written
                // after the reward, not on show.
                override fun onRewardClose(i: Int, errMsg: String?) { rewardVideoHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false); callback?.invoke() }
                // Cancelling the fallback keeps the toast from showing a second time; callback
                // never runs on error.
                override fun onError() { CommonUtils.showShortToast("需要看完激励视频才能获取奖励哦"); rewardVideoHandler.removeCallbacksAndMessages(null) }
            })
        // Without any listener event in 5000 ms, only the toast is shown: the callback is the
        // reward, and it runs only from onRewardClose.
        rewardVideoHandler.postDelayed({
            CommonUtils.showShortToast("需要看完激励视频才能获取奖励哦")
        }, 5000)
    }

    // ==================== 插屏广告 API ====================

    fun showDoubleInterstitial(activity: Activity, showKey: String?, callback: (() -> Unit)?) {
        // The count is reset on every call and the callback fires when it reaches 2: each
        // interstitial counts once, when it closes or fails. The 5000 ms fallback is posted before
        // the loads, so a show or close cancels it; it runs the callback when none comes in time.
        interstitialCloseCount = 0
        // No network check is made here, and isKMarker is always required.
        if (KernelTool.isKMarker() && KernelTool.isKernelAppShow()) {
            if (showKey == null || CommonUtils.decodeBooleanWithDefault(showKey, true)) {
                val finish = once(callback)
                interstitialHandler.postDelayed({ finish() }, 5000)
                // 两个插屏都关闭后才回调
                CoreLuck.loadV(activity, KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_INTERSTITIAL)), true,
                    object : LuckListener {
                        override fun onSuccess() { interstitialHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false) }
                        // Example: one ad closes (count 1), the other fails (count 2), so finish
                        // runs. If a shown ad never closes, the count stays at 1 and only a
                        // not-yet-cancelled fallback can still run the callback.
                        override fun onClose() { interstitialHandler.removeCallbacksAndMessages(null); interstitialCloseCount++; if (interstitialCloseCount == 2) finish() }
                        override fun onError() { interstitialCloseCount++; if (interstitialCloseCount == 2) finish() }
                    })
                CoreLuck.loadV(activity, KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_NEW_INTERSTITIAL)), true,
                    object : LuckListener {
                        override fun onSuccess() { interstitialHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false) }
                        override fun onClose() { interstitialHandler.removeCallbacksAndMessages(null); interstitialCloseCount++; if (interstitialCloseCount == 2) finish() }
                        override fun onError() { interstitialCloseCount++; if (interstitialCloseCount == 2) finish() }
                    })
            } else { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke() }
        } else { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke() }
    }

    fun showAdWithPosition(activity: Activity, showKey: String? = null, isKMarker: Boolean = true, adType: Int = 0, adExpose: (() -> Unit)? = null) {
        val position = adType
        val callback = adExpose
        // Same gates in the same order as showRewardAd, acting on interstitialHandler.
        if (!CommonUtils.isNetworkAvailable()) { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (isKMarker && !KernelTool.isKMarker()) { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (!KernelTool.isKernelAppShow()) { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (showKey == null) { loadInterstitial(activity, showKey, position, callback); }
        else if (CommonUtils.decodeBooleanWithDefault(showKey, true)) { loadInterstitial(activity, showKey, position, callback) }
        else { interstitialHandler.removeCallbacksAndMessages(null); callback?.invoke() }
    }

    /** The call above with a trailing flags value, as the timer tab passes it; the value is not used. */
    fun showAdWithPosition(activity: Activity, showKey: String?, isKMarker: Boolean, adType: Int, adExpose: (() -> Unit)?, @Suppress("UNUSED_PARAMETER") flags: Int) =
        showAdWithPosition(activity, showKey, isKMarker, adType, adExpose)

    /** showAdWithPosition with the callback before the interstitial type, as some screens call it. */
    fun showInterstitialAd(activity: Activity, showKey: String? = null, isKMarker: Boolean = true, callback: (() -> Unit)? = null, adType: Int = 0) =
        showAdWithPosition(activity, showKey, isKMarker, adType, callback)

    fun loadInterstitial(activity: Activity, showKey: String?, position: Int, callback: (() -> Unit)?) {
        val finish = once(callback)
        // adType 0 selects KERNEL_LUCK_INTERSTITIAL; any other value, such as 1, selects
        // KERNEL_LUCK_NEW_INTERSTITIAL.
        CoreLuck.loadV(activity,
            KernelTool.findKernelLuckModelByPositionId(
                if (position == 0) KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_INTERSTITIAL)
                else KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_NEW_INTERSTITIAL)
            ), true, object : LuckListener {
                override fun onSuccess() { interstitialHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false) }
                override fun onClose() { interstitialHandler.removeCallbacksAndMessages(null); finish() }
            })
        interstitialHandler.postDelayed({ finish() }, 5000)
    }

    // ==================== 全屏视频 API ====================

    fun showFullVideoAd(activity: Activity, showKey: String? = null, isKMarker: Boolean = true, callback: (() -> Unit)? = null) {
        // No showKey gate here: loadFullVideo gets null, so no flag is stored and every call that
        // passes the gates loads an ad.
        if (!CommonUtils.isNetworkAvailable()) { fullVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (isKMarker && !KernelTool.isKMarker()) { fullVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        if (!KernelTool.isKernelAppShow()) { fullVideoHandler.removeCallbacksAndMessages(null); callback?.invoke(); return }
        loadFullVideo(activity, null, callback)
    }

    fun loadFullVideo(activity: Activity, showKey: String?, callback: (() -> Unit)?) {
        val finish = once(callback)
        CoreLuck.loadV(activity,
            KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_FULLVIDEO)),
            true, object : LuckListener {
                override fun onSuccess() { fullVideoHandler.removeCallbacksAndMessages(null); if (showKey != null) CommonUtils.putValue(showKey, false) }
                override fun onClose() { fullVideoHandler.removeCallbacksAndMessages(null); finish() }
            })
        fullVideoHandler.postDelayed({ finish() }, 5000)
    }

    // ==================== 原生广告 API ====================

    fun loadNativeAd(activity: Activity, nativeContainer: ViewGroup, nativeWidth: Int = 0, adHeight: Int = 0) {
        // When isKernelAppShow is false nothing is touched. loadN takes adHeight before
        // nativeWidth, the reverse of this method's parameter order.
        if (KernelTool.isKernelAppShow()) {
            CoreLuck.loadN(activity,
                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_NATIVE)),
                nativeContainer, false, adHeight, nativeWidth)
        }
    }

    /**
     * Same as loadNativeAd with the KERNEL_NATIVE_CS_RENDER position.
     */
    fun loadNativeCsAd(activity: Activity, nativeView: ViewGroup, nativeWidth: Int = 0, adHeight: Int = 0) {
        if (KernelTool.isKernelAppShow()) {
            CoreLuck.loadN(activity,
                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_CS_RENDER)),
                nativeView, false, adHeight, nativeWidth)
        }
    }

    fun loadNativeRender(activity: Activity, nativeView: ViewGroup, nativeWidth: Int = 0, adHeight: Int = 0) {
        if (KernelTool.isKernelAppShow()) {
            CoreLuck.loadN(activity,
                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_RENDER)),
                nativeView, false, adHeight, nativeWidth)
        }
    }

    fun loadNativeRender2(activity: Activity, nativeView: ViewGroup, nativeWidth: Int = 0, adHeight: Int = 0) {
        if (KernelTool.isKernelAppShow()) {
            CoreLuck.loadN(activity,
                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_RENDER2)),
                nativeView, false, adHeight, nativeWidth)
        }
    }

    /** The device id stored under KERNEL_KEY_UDID, made once from ANDROID_ID (DeviceIdUtils). */
    fun getUniqueDeviceId(): String =
        CommonUtils.getMmkvString("KERNEL_KEY_UDID").takeUnless { it.isNullOrEmpty() } ?: DeviceIdUtils.getDeviceId("")

    /**
     * Used only below Android 11 here; from Android 11 the checks use isExternalStorageManager.
     */
    val storagePermissions: Array<String> =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
}
