/*
 * Runs a countdown timer at the application level and sets up the process's libraries. In the main
 * process, onCreate registers with EventBus, starts Koin, creates a notification channel,
 * configures KernelTool, and runs initAfterAgreement when consent is stored. Other processes only
 * get a WebView data suffix and then return. TimerState events on the main thread start or stop a
 * Handler loop that counts remainingSeconds down once a second, stores each state under
 * timer_state through CommonUtils, and at zero posts End and opens TimerActivity. Lifecycle hooks,
 * added only by initAnalytics, read that stored state to start TimerNotificationService when the
 * app goes to the background, and they keep ActivityStackManager's activity list.
 */
package com.zenbevex.app

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.lorretec.kernel.KernelTool
import com.cydetia.core.common.CoreLuck
import app.device.oaid.OaidManager
import com.lorretec.kernel.entr.KernelSelfData
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.app.picker.ui.TimerActivity
import com.app.picker.ui.TimerNotificationService
import com.app.receiver.ClearActivityReceiver
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zj.camera.pictorial.R

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

import timer.state.TimerState
import timer.state.RefreshEvent
import timer.registry.StateWrapper
import timer.registry.gson
import timer.activity.ActivityStackManager
import timer.storage.PreferenceStore
import ad.mediation.price.CommonUtils
import base.app.AppContextHolder

class TimerApplication : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    
    /**
     * Compared with the result of readProcessName; only a process whose name equals this string
     * gets past the early return in onCreate.
     */
    private val mainProcessName = "com.zj.camera.pictorial"
    /**
     * Set by each Start event and decremented by tickHandler before each check, so it reaches -1
     * one tick after the End state is produced.
     */
    private var remainingSeconds = 0

    /**
     * people through style are a snapshot of the last Start event. tickHandler copies them into
     * every Tick and End state and into the TimerActivity extras, since it has no event of its own
     * to read them from.
     */
    private var people: String = ""
    private var number: String = ""
    private var voiceEnabled = false
    private var vibrationEnabled = false
    private var style : Int = 1
    /**
     * Runs on ProcessLifecycleOwner's ON_STOP, and only once initAnalytics has added this object
     * as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @RequiresApi(Build.VERSION_CODES.O)
    private fun onAppBackgrounded() {
        // App in background
        LogUtils.e("application onAppBackgrounded")
        // When KernelTool reports the marker, every activity tracked by ActivityStackManager is
        // finished as soon as the app leaves the foreground.
        if (KernelTool.isKMarker()) {
            ActivityStackManager.finishAllActivities()
        }
        // The state comes from storage rather than from the fields, so it is whatever tickHandler
        // or an onMessageEvent handler last wrote; a missing or empty string counts as Idle.
        val timerState = CommonUtils.getMmkvString("timer_state")
        val state = if(TextUtils.isEmpty(timerState)) TimerState.Idle else
            gson.fromJson(timerState, StateWrapper::class.java).state
        // Only a stored Tick starts the service. Start itself stores nothing, so within the first
        // second after a Start the previously stored state is what is seen here.
        if(state is TimerState.Tick){
            // 正确启动前台服务（兼容 Android 8.0 及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, TimerNotificationService::class.java))
            } else {
                startService(Intent(this, TimerNotificationService::class.java))
            }
        }
    }

    /**
     * Posts RefreshEvent on each return to the foreground so subscribers can re-read the timer
     * state; like onAppBackgrounded, it is wired up only by initAnalytics.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        LogUtils.e("application onAppForegrounded")
        EventBus.getDefault().post(RefreshEvent)
    }

    override fun onCreate() {
        super.onCreate()
        // Filled in every process, including those that return early below.
        AppContextHolder.context = applicationContext
        MMKV.initialize(this)
        // 非主进程使用独立的 WebView 数据目录
        if(android.os.Build.VERSION.SDK_INT >= 28){
            // The suffix has to be set before the process first uses WebView, which is why this
            // runs ahead of everything else in onCreate.
            val processName = readProcessName()
            if(!packageName.equals(processName)){
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // 获取进程名字
        val processName = readProcessName()
        // 过滤不必要的进程，只在主进程中初始化
        if (!TextUtils.equals(mainProcessName, processName)) {
            // EventBus registration, Koin, the notification channel, KernelTool setup,
            // agreement-based init and the AutoSize exclusions all happen only in the main
            // process.
            return
        }
        // This registration is what lets the TimerState handlers below receive events; without it
        // the countdown never starts.
        EventBus.getDefault().register(this)
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@TimerApplication)
            modules(appModules)
        }


        // The manager is shared through CommonUtils.
        CommonUtils.notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Notifa"
            // On API 26 and later, creating channel Notifa again with the same id on a later start
            // does not add a second channel. IMPORTANCE_LOW makes its notifications appear without
            // sound.
            val channel= NotificationChannel(channelId, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW)
            CommonUtils.notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(this, channelId)
        }else{
            NotificationCompat.Builder(this)
        }
        // The same channel string is stored under cpt_chl, given to KernelSelfData as apkChannel,
        // and passed to UMConfigure in initAnalytics.
        CommonUtils.putValue("cpt_chl", CommonUtils.getUmengChannel(this@TimerApplication))
        val marker = KernelSelfData.target().apply {
            appId = "YOUR_APP_ID"
            apkChannel = CommonUtils.getUmengChannel(this@TimerApplication)
            realmName = "YOUR_REALM_NAME"
            isTest = false
            topOnkey = "YOUR_TOPON_APP_KEY"
            topOnId = "YOUR_TOPON_APP_ID"
        }
        // KernelTool gets this data before the first isKMarker query below.
        KernelTool.initSelfData(this, marker)
        if (KernelTool.isKMarker()) {
                KernelTool.setAgree(true)
            }
        // 已同意协议时初始化统计
        if (PreferenceStore.of("app_config").preferences.getBoolean("agreement_status", false) || KernelTool.isKMarker()) {
            initAfterAgreement()
        }
        // These stub activity classes are excluded from AutoSize's adaptation, so they keep the
        // system's screen metrics.
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_Activity::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)

    }

    /**
     * Idle, Paused and Finished all store the state under timer_state and clear every pending
     * message on tickHandler, which ends the countdown loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        // 空闲状态处理
        LogUtils.e("application timer Idle")
        CommonUtils.putValue("timer_state", gson.toJson(
            StateWrapper(state)
        ))
        tickHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Start){
        LogUtils.e("application timer Start")
        remainingSeconds = state.remainingSeconds
        people = state.people
        number = state.number
        voiceEnabled = state.voiceEnabled
        vibrationEnabled = state.vibrationEnabled
        style = state.style
        // A second Start while the loop is running queues another message; removeMessages in
        // tickHandler then merges the two chains back into one.
        tickHandler.sendEmptyMessageDelayed(100, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Pause) {
        LogUtils.e("application timer Pause")
        // Pause does not stop the loop itself. It re-posts its values as Paused, whose handler
        // below stores them and clears tickHandler; the remaining seconds come from the event, not
        // from the field.
        EventBus.getDefault().post(TimerState.Paused(event.remainingSeconds,event.people,event.number,event.voiceEnabled,event.vibrationEnabled,event.style))
    }

    // 暂停状态处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        LogUtils.e("application timer Paused")
        CommonUtils.putValue("timer_state", gson.toJson(
            StateWrapper(state)
        ))
        tickHandler.removeCallbacksAndMessages(null)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finished) {
        LogUtils.e("application timer Finished")
        // tickHandler never posts Finished; at zero it posts End.
        CommonUtils.putValue("timer_state", gson.toJson(
            StateWrapper(state)
        ))
        tickHandler.removeCallbacksAndMessages(null)
    }

    // ✅ 定义 Tick 处理器
    private val tickHandler  = object : Handler(Looper.getMainLooper()){
        // Runs on the main looper and decrements before branching. For a Start with 3 seconds the
        // messages give 2 (Tick), 1 (Tick), 0 (End and TimerActivity), then -1, which returns
        // without rescheduling and ends the loop.
        override fun handleMessage(msg: Message) {
            when(msg.what){
                100 ->{
                    // Drops any other queued 100, so only one message stays pending even if Start
                    // was posted twice.
                    removeMessages(100)
                    remainingSeconds--
                    if(remainingSeconds < 0){
                        return
                    }else if(remainingSeconds > 0){
                        val tick = TimerState.Tick(remainingSeconds,people,number,voiceEnabled,vibrationEnabled,style)
                        EventBus.getDefault().post(tick)
                        // Each Tick is stored so onAppBackgrounded can tell that a countdown is
                        // running.
                        CommonUtils.putValue("timer_state", gson.toJson(
                            StateWrapper(tick)
                        ))
                    }else if(remainingSeconds == 0){
                        // timer_end is set before the End state is stored and posted.
                        CommonUtils.putValue("timer_end", true)
                        val end = TimerState.End(remainingSeconds,people,number,voiceEnabled,vibrationEnabled,style)
                        CommonUtils.putValue("timer_state", gson.toJson(
                            StateWrapper(end)
                        ))
                        EventBus.getDefault().post(end)
                        EventBus.getDefault().post(RefreshEvent)
                        val intent = Intent(this@TimerApplication, TimerActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK // 非 Activity 上下文启动必须的标志
                            // 传递数据
                            putExtra("people", people)
                            putExtra("number", number)
                            putExtra("voice", voiceEnabled)
                            putExtra("vibration", vibrationEnabled)
                            putExtra("style", style)
                        }
                        startActivity(intent)
                    }
                    // Rescheduled after both Tick and End; only the negative case leaves without
                    // scheduling another message.
                    sendEmptyMessageDelayed(100, 1000)
                }
            }
        }
    }

    private fun readProcessName(): String? {
        // The name the system gives this process; /proc/self/cmdline below is the fallback.
        if (Build.VERSION.SDK_INT >= 28) return getProcessName()
        // Below API 28 the name comes from /proc/self/cmdline, whose arguments are NUL-terminated.
        // An empty file makes readLine return null; the length access then throws, and the catch
        // returns null.
        try {
            val file = File("/proc/self/cmdline")
            val bufferedReader = BufferedReader(FileReader(file))
            var str = bufferedReader.use { it.readLine() }
            var startIndex = 0
            var endIndex = str.length - 1
            // While flag is false the scan trims from the front; the first char above ' ' switches
            // it to trimming from the back. NUL counts as whitespace, so "a.b" followed by two
            // NULs ends with startIndex 0 and endIndex 2. Only the ends are trimmed, and any inner
            // NULs stay.
            var flag = false
            while (startIndex <= endIndex) {
                val currentChar = str[if (!flag) startIndex else endIndex]
                val match = currentChar <= ' '
                if (!flag) {
                    if (!match) {
                        flag = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!match) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            // An all-whitespace line leaves startIndex past endIndex, giving an empty string: a
            // single NUL gives subSequence(1, 1).
            return str.subSequence(startIndex, endIndex + 1).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private var agreedInitDone = false

    /** What runs once the agreement is stored: here at start, or when the launcher's agreement dialog is agreed; once only. */
    fun initAfterAgreement() {
        if (agreedInitDone) return
        agreedInitDone = true
        // initAnalytics also registers the activity callbacks and the process observer. Activity
        // tracking and the background service start therefore exist only after this point.
        initAnalytics()
        CoreLuck.init(this)
        CoreLuck.pre(this)
        OaidManager.requestOaid(null)
    }

    private fun initAnalytics(){
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", CommonUtils.getUmengChannel(this@TimerApplication))
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",  CommonUtils.getUmengChannel(this@TimerApplication), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        // Sitting inside the once-only path, the callbacks and the observer are added a single
        // time.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on devices this cleanup
     * does not run when the process ends.
     */
    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        tickHandler.removeCallbacksAndMessages(null)
        // Unregisters and clears the receiver only if an instance was set.
        ClearActivityReceiver.instance?.let {
            unregisterReceiver(it)
            ClearActivityReceiver.instance = null
        }
        stopKoin()
        super.onTerminate()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // 字体大小在运行时发生变化
            val resources: Resources = this.getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * Activities leave ActivityStackManager here when destroyed, and only while these callbacks
     * are registered.
     */
    override fun onActivityDestroyed(activity: Activity) {
        ActivityStackManager.removeActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Added on each resume, once initAnalytics has registered these callbacks.
        ActivityStackManager.activities.add(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate, so secondary dex classes can
        // be loaded when onCreate runs.
        MultiDex.install(base)
    }
}
