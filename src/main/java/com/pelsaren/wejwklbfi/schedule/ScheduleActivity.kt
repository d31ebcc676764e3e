/*
 * Hosts the add-schedule screen as a single AddScheduleFragment. The item to edit arrives through
 * the static currentSchedule: start() sets it before launching, initView replaces it with a
 * default when it is null and hands it to the fragment, and onDestroy clears it. The finish
 * button, throttled to one click per two seconds, asks AdHelper for an interstitial ad along with
 * a SaveScheduleAction. The cancel button and the back press both open a confirm dialog whose
 * confirm finishes the activity.
 */
package com.pelsaren.wejwklbfi.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.schedule.common.dialog.FragmentSwitcher
import app.schedule.dialog.ScheduleAlarmHelper
import app.schedule.dialog.ScheduleItem
import app.schedule.dialog.ScheduleOptionDialog
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.app.home.camera.BaseActivity
import com.jakewharton.rxbinding.view.RxView
import com.zj.camera.pictorial.R
import common.ui.util.ActionCallback
import common.ui.util.StatusBarHelper
import java.util.concurrent.TimeUnit

class ScheduleActivity : BaseActivity() {

    /**
     * SaveScheduleAction saves only while this is 0; initView sets it to 0.
     */
    var scheduleId: Int = 0
    var exitDialog: ScheduleOptionDialog? = null
    var mFragmentManager: FragmentManager? = null
    var scheduleFragment: Fragment? = null
    val fragmentArray = arrayOfNulls<Fragment>(1)

    override fun getLayoutId(): Int = R.layout.activity_schedule

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        CommonUtils.putValue("isFirst3", true)
        mFragmentManager = supportFragmentManager

        // 处理Fragment恢复问题
        val transaction = supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null) {
                transaction.detach(fragment)
                transaction.remove(fragment)
            }
        }
        // Committed now so the removal is finished before showFragment adds the new fragment.
        transaction.commitNowAllowingStateLoss()

        fragmentArray[0] = AddScheduleFragment()

        // 状态栏设置
        val rlTop = findViewById<RelativeLayout>(R.id.rl_add_top)
        StatusBarHelper.fitTitleBar(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)

        // 取消按钮
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { showExitDialog() }

        // 完成按钮 - 保存
        val tvFinish = findViewById<TextView>(R.id.tv_right_title)
        val saveListener = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showInterstitialAd(this@ScheduleActivity, null, false, SaveScheduleAction(this@ScheduleActivity), 1)
            }
        }
        // throttleFirst lets the first click through and drops the rest for two seconds, so a
        // double tap starts one save instead of two.
        RxView.clicks(tvFinish)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ActionCallback.handleClick(saveListener, it) }

        findViewById<TextView>(R.id.tv_title).text = "添加日程"

        // 显示第一个Fragment
        scheduleFragment = FragmentSwitcher.showFragment(mFragmentManager, scheduleFragment, fragmentArray[0], R.id.schedule_fragment_container, 0, false)

        scheduleId = 0

        // 如果currentSchedule为空，创建默认日程
        if (currentSchedule == null) {
            currentSchedule = ScheduleAlarmHelper.createDefaultSchedule()
        }

        // 将currentSchedule传递给Fragment
        val fragment = scheduleFragment as AddScheduleFragment
        fragment.schedule = currentSchedule!!
    }

    override fun onSetupComplete() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment gets every result, whatever its request code.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    companion object {
        /**
         * Static, so it outlives any one activity instance until onDestroy sets it back to null.
         */
        var currentSchedule: ScheduleItem? = null

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, schedule: ScheduleItem) {
            currentSchedule = schedule
            val intent = Intent(activity, ScheduleActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentSchedule = null
    }

    fun showExitDialog() {
        // A new dialog is built on each call, replacing the previous reference.
        exitDialog = ScheduleOptionDialog(this)
        exitDialog?.callback = object : ScheduleOptionDialog.Callback2 {
            override fun onConfirm() {
                finish()
            }
        }
        exitDialog?.show()
    }
}
