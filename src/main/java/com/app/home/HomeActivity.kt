/*
 * Hosts a four-tab home screen in one container. A tab switch hides every created fragment and
 * then shows the chosen one, or lazily adds it, all in a single transaction, while each tab's
 * label, icon and selected flag are reset and then set. initView builds the first tab, wires the
 * tab clicks and an optional reward-ad button, and routes the launch intent; onNewIntent routes
 * later intents the same way. On the first resume three position ads are requested, and their
 * exposure callbacks count up to a one-time chain of reward dialogs driven by rewardCount.
 */
package com.app.home

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.lorretec.kernel.KernelTool
import com.app.home.camera.BaseActivity
import com.app.bill.BillFragment
import com.app.camera.home.HomeFragment
import com.pelsaren.wejwklbfi.schedule.ThirdTabFragment
import com.app.picker.ui.TimerFragment
import com.app.receiver.ClearActivityReceiver
import com.jakewharton.rxbinding.view.RxView
import com.cydetia.core.common.CoreLuck
import com.app.dialog.RewardDialog
import base.app.AppContextHolder
import com.umeng.analytics.MobclickAgent
import com.zj.camera.pictorial.R
import app.ledger.ui.HomeLuckListener
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import ad.ui.support.LoadingDialog
import common.ui.util.ActionCallback
import kotlinx.android.synthetic.main.activity_home.*
import java.util.concurrent.TimeUnit

class HomeActivity : BaseActivity() {
    /**
     * Each tab fragment is created on first selection and reused after that; a null field means
     * that tab's fragment was never added, which hideAllFragments and the tab methods rely on.
     */
    private var homeFragment: HomeFragment? = null
    private var secondFragment: TimerFragment? = null
    private var thirdFragment: ThirdTabFragment? = null
    private var fourthFragment: BillFragment? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always takes the toast branch.
     */
    private var lastBackPressTime = 0L
    // Closed with the screen so none outlives its window.
    private val loadingDialogs = ArrayList<LoadingDialog>()
    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        // The keep-alive service and the receiver only start when the kernel marker is set; the
        // instance check means the receiver is registered at most once while the shared instance
        // stays set, even if this screen is created again.
        if (KernelTool.isKMarker()) {
            val context = AppContextHolder.context
            AdHelper.startKeepAliveService(context)
            if (ClearActivityReceiver.instance == null) {
                ClearActivityReceiver.instance = ClearActivityReceiver()
                val intentFilter = IntentFilter("clearactivity_action")
                context.registerReceiver(ClearActivityReceiver.instance, intentFilter)
            }
        }
        val loadingDialog = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog.config(true, 0.2f)
        loadingDialog.setMessage(R.string.load)
        loadingDialog.show()
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        // Fragments the manager already holds, as after the activity is recreated, are each
        // removed in their own transaction before the home fragment is added, so old tab fragments
        // do not stack in the container with the new one.
        val list = supportFragmentManager.fragments
        if (list.size > 0) {
            for (f in list) {
                supportFragmentManager.beginTransaction().remove(f).commit()
            }
        }
        val loadingDialog1 = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog1.config(true, 0.2f)
        loadingDialog1.show()
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, homeFragment!!)
                .commit()
        // Marks the first tab directly rather than through onTabOneClick, which would also show an
        // interstitial and log an event; the selected flag set here is what makes a later tap on
        // this tab do nothing.
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.drawable.image_looper_s)
        ll_one.isSelected = true
        ll_one.setOnClickListener { onTabOneClick() }
        ll_two.setOnClickListener { onTabTwoClick() }
        ll_three.setOnClickListener { onTabThreeClick() }
        ll_four.setOnClickListener { onTabFourClick() }
        // The wifi reward button shows only when the marker is set and the "main_tab_wifi" flag is
        // true (true when unset); the reward callback below hides it once that flag reads false.
        if (KernelTool.isKMarker() && CommonUtils.decodeBooleanWithDefault("main_tab_wifi", true)) {
            iv_tab_wifi.visibility = View.VISIBLE
        } else {
            iv_tab_wifi.visibility = View.GONE
        }
        val listener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showRewardAd(this@HomeActivity, "main_tab_wifi", autoShow = true) {
                    if (!CommonUtils.decodeBooleanWithDefault("main_tab_wifi", true)) {
                        iv_tab_wifi.visibility = View.GONE
                    }
                }
            }
        }
        // Ignore repeated taps within two seconds
        RxView.clicks(iv_tab_wifi)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { listener.onEventClick() }
        // Runs last, so a launch intent that asks for the schedule tab switches away from the home
        // tab set up above.
        openTab(intent)
    }

    /**
     * When this instance is reused for a new intent, its tab request is applied here instead of in
     * initView.
     */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        openTab(intent)
    }

    private fun openTab(intent: android.content.Intent?) {
        // The schedule reminders (ScheduleAlarmHelper, ScheduleAlarmReceiver) send 1 for the schedule tab.
        if (intent?.getIntExtra("open_tab", 0) == 1) onTabThreeClick()
    }

    /**
     * Returns at once when this tab is already selected, so tapping it again shows no ad and no
     * dialog. Otherwise one transaction hides every created fragment and shows or adds this one,
     * every tab's look is reset and then this tab is marked, and the commit comes last so hide and
     * show apply together. Tabs two to four follow the same steps with their own fragment and
     * icons.
     */
    fun onTabOneClick() {
        if (ll_one.isSelected) {
            return
        }
        AdHelper.showDoubleInterstitial(this, "ll_one") {}
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        // Only the home tab logs an analytics event when switched to.
        MobclickAgent.onEvent(this, "home")
        val loadingDialog = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog.config(true, 0.2f)
        loadingDialog.show()
        // initView already sets homeFragment, so the show branch is the usual path here.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            ft.add(R.id.fl_container, homeFragment!!)
        } else {
            ft.show(homeFragment!!)
        }
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.drawable.image_looper_s)
        ll_one.isSelected = true
        ft.commit()
    }

    fun onTabTwoClick() {
        if (ll_two.isSelected) {
            return
        }
        AdHelper.showDoubleInterstitial(this, "ll_two") {}
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        val loadingDialog = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog.config(true, 0.2f)
        loadingDialog.show()
        // The first selection adds the fragment; later selections only show it again, so it keeps
        // its state between switches.
        if (secondFragment == null) {
            secondFragment = TimerFragment()
            ft.add(R.id.fl_container, secondFragment!!)
        } else {
            ft.show(secondFragment!!)
        }
        tv_two.setTextColor(resources.getColor(R.color.colorAccent))
        iv_two.setImageResource(R.drawable.image_other_s)
        ll_two.isSelected = true
        ft.commit()
    }

    /**
     * Also reached from openTab when an intent carries open_tab 1; while this tab is already
     * showing, such intents do nothing.
     */
    fun onTabThreeClick() {
        if (ll_three.isSelected) {
            return
        }
        AdHelper.showDoubleInterstitial(this, "ll_three") {}
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        val loadingDialog = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog.config(true, 0.2f)
        loadingDialog.show()
        if (thirdFragment == null) {
            thirdFragment = ThirdTabFragment()
            ft.add(R.id.fl_container, thirdFragment!!)
        } else {
            ft.show(thirdFragment!!)
        }
        tv_three.setTextColor(resources.getColor(R.color.colorAccent))
        iv_three.setImageResource(R.drawable.image_me_s)
        ll_three.isSelected = true
        ft.commit()
    }

    fun onTabFourClick() {
        if (ll_four.isSelected) {
            return
        }
        AdHelper.showDoubleInterstitial(this, "ll_four") {}
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        val loadingDialog = LoadingDialog.create(this).also { loadingDialogs.add(it) }
        loadingDialog.config(true, 0.2f)
        loadingDialog.show()
        if (fourthFragment == null) {
            fourthFragment = BillFragment()
            ft.add(R.id.fl_container, fourthFragment!!)
        } else {
            ft.show(fourthFragment!!)
        }
        tv_four.setTextColor(resources.getColor(R.color.colorAccent))
        iv_four.setImageResource(R.drawable.image_collection_s)
        ll_four.isSelected = true
        ft.commit()
    }

    /**
     * Counts exposure callbacks from the three ads requested in the first onResume.
     */
    private var resumeCount = 0

    // On the third ad callback, show the reward dialog once
    private fun checkResumeReward() {
        // Pre-increment numbers the callbacks 1, 2, 3, and only the third reaches the flag check.
        // The stored "showRedDialog" flag is cleared before loadNewRed, so while it stays false,
        // later counts never start the chain again.
        val intValue = ++resumeCount
        if (intValue == 3) {
            if (CommonUtils.decodeBooleanWithDefault("showRedDialog", true)) {
                CommonUtils.putValue("showRedDialog", false)
                loadNewRed()
            }
        }
    }

    /**
     * Reward ads exposed in this chain so far, from 0 to 5; passed to each RewardDialog and
     * checked before another is offered.
     */
    private var rewardCount = 0
    private fun loadNewRed() {
        // Ends the chain after five rewards, when the marker or kernel-show check fails, or when
        // the activity is finishing or destroyed and its window can no longer host a dialog.
        if (rewardCount >= 5
                || !KernelTool.isKMarker()
                || !KernelTool.isKernelAppShow()
                || this.isFinishing
                || this.isDestroyed) {
            return
        }
        val mNewRewardFirstDialog = RewardDialog(this, rewardCount)
        mNewRewardFirstDialog.setOnClickListener(object : RewardDialog.OnClickListener {
            override fun onClickAgree() {
                // Each exposure bumps rewardCount and picks the next step. After the first, a
                // native ad is loaded with HomeLuckListener instead of a dialog; after the fifth,
                // one last position ad ends the chain; after the second to fourth, the next dialog
                // is offered directly. Example: exposures 2, 3 and 4 each open a new dialog, the
                // fifth shows the final ad, and any later call stops at the guard.
                AdHelper.showRewardAd(this@HomeActivity, autoShow = true, adExpose = {
                    rewardCount++
                    if (rewardCount == 1) {
                        CoreLuck.loadV(this@HomeActivity,
                                KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_NATIVE_RENDER)),
                                true, HomeLuckListener(this@HomeActivity))
                    } else if (rewardCount == 5) {
                        AdHelper.showAdWithPosition(this@HomeActivity, adExpose = {})
                    } else {
                        loadNewRed()
                    }
                    mNewRewardFirstDialog.dismiss()
                })
            }
        })
        mNewRewardFirstDialog.show()
    }

    /**
     * Sets all four tabs to unselected, with the gray color and the "_d" icons; callers restyle
     * the chosen tab afterwards, so this must run before that styling.
     */
    private fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.darkGray))
        tv_two.setTextColor(resources.getColor(R.color.darkGray))
        tv_three.setTextColor(resources.getColor(R.color.darkGray))
        tv_four.setTextColor(resources.getColor(R.color.darkGray))
        iv_one.setImageResource(R.drawable.image_looper_d)
        iv_two.setImageResource(R.drawable.image_other_d)
        iv_three.setImageResource(R.drawable.image_me_d)
        iv_four.setImageResource(R.drawable.image_collection_d)
    }

    /**
     * A press more than 2000 ms after the last toasted press shows the toast and restarts the
     * window, and a press within it finishes the activity. Example: presses at 10000 and 11500 ms
     * exit, while presses at 10000 and 12500 ms only show the toast again.
     */
    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = now
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the handler's queued callbacks and messages so none run against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        loadingDialogs.forEach { it.dismiss() }
    }

    private val handler = Handler()

    /**
     * firstResume limits the three position ads to the first resume of this instance; each
     * exposure calls checkResumeReward, which acts on the third.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            AdHelper.showAdWithPosition(this, adExpose = {
                checkResumeReward()
            })
            AdHelper.showAdWithPosition(this, "main_two", adType = 1, adExpose = {
                checkResumeReward()
            })
            AdHelper.showAdWithPosition(this, "main_three", adExpose = {
                checkResumeReward()
            })
        }
    }

    /**
     * Hides only fragments already created, since a null field means that fragment was never
     * added.
     */
    private fun hideAllFragments(ft: FragmentTransaction) {
        if (homeFragment != null) ft.hide(homeFragment!!)
        if (secondFragment != null) ft.hide(secondFragment!!)
        if (thirdFragment != null) ft.hide(thirdFragment!!)
        if (fourthFragment != null) ft.hide(fourthFragment!!)

    }

    /**
     * Property initializers run during construction, so this is true by the first onResume even
     * though it is declared after its use.
     */
    private var firstResume = true

    companion object {
        /** Offers the next reward (HomeLuckListener calls it when the reward's native ad ends). */
        @JvmStatic
        fun triggerNewRed(activity: HomeActivity) = activity.loadNewRed()
    }
}
