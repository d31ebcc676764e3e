/*
 * Binds the home layout's tiles and buttons to chains of ad and login steps that end in opening
 * another activity, and keeps native ad slots refreshing while the fragment is visible. initFView
 * attaches throttled click streams once. Their listeners call AdHelper and then launchWithAd with
 * a page type. launchWithAd may show an UnlockHintDialog, openPageChecked may put a reward ad
 * first, and openByType picks the destination activity. The timer field is shared between
 * onResume, which creates it and passes it to the native ad refresher, and onPause, which cancels
 * it.
 */
package com.app.camera.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.lorretec.kernel.KernelTool
import com.app.camera.web.WebViewActivity
import com.app.camera.enhance.ImageEnhanceActivity
import com.app.home.camera.BaseFragment
import com.app.camera.feature.list.FeatureListActivity
import com.app.camera.mine.MineActivity
import com.app.camera.mine.ReportActivity
import com.jakewharton.rxbinding.view.RxView
import com.umeng.analytics.MobclickAgent
import com.zj.camera.pictorial.R
import com.zj.camera.pictorial.ui.splash.SplashActivity

import java.util.Timer
import java.util.concurrent.TimeUnit

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.UnlockHintDialog

import common.ui.util.ActionCallback
import common.ui.util.StatusBarHelper

@Suppress("unused")
class HomeFragment : BaseFragment() {

    /**
     * Non-null only between onResume and onPause. onPause cancels and clears it, so each resume
     * creates a fresh Timer for AdHelper.startAutoRefreshNative.
     */
    var timer: Timer? = null

    /**
     * 布局
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initFView() {
        StatusBarHelper.fitTitleBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ry_title))
        //是否需要打开红色引导
        if (KernelTool.isKMarker() && CommonUtils.decodeBooleanWithDefault("home_red", true)) {
            requireView().findViewById<View>(R.id.iv_red).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.iv_red).visibility = View.GONE
        }
        val ivRed: LottieAnimationView = requireView().findViewById(R.id.iv_red)
        val onRedClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // The reward ad's callback re-reads "home_red" and hides the badge only if the
                // flag is now false. The badge disappears only once the stored flag has been
                // turned off.
                AdHelper.showRewardAd(requireActivity(), "home_red", false, true, {
                    if (!CommonUtils.decodeBooleanWithDefault("home_red", true)){
                        requireView().findViewById<View>(R.id.iv_red).visibility = View.GONE
                    }
                })
            }
        }
        // throttleFirst passes the first click and drops any others within two seconds, so a
        // double tap cannot start two ad flows or two activities. Every clickable view below uses
        // the same pattern.
        RxView.clicks(ivRed).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onRedClick, it) }

        val ivRight = requireView().findViewById<ImageView>(R.id.home_camera_image_mine)
        val onRightClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "setting")
                // With both KernelTool checks true, the first three taps restart into
                // SplashActivity instead of opening MineActivity. startSplashNum goes 0→1, 1→2 and
                // 2→3, and each time the host activity is finished. From the fourth tap, with the
                // count at 3, a double interstitial plays before MineActivity opens.
                if (KernelTool.isKMarker() && KernelTool.isKernelAppShow()) {
                    val startSplashNum = CommonUtils.decodeIntOrZero("startSplashNum")
                    if (startSplashNum < 3) {
                        CommonUtils.putValue("startSplashNum", startSplashNum + 1)

                        val intent = Intent(requireActivity(), SplashActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        requireActivity().finish()
                        return
                    }

                    AdHelper.showDoubleInterstitial(requireActivity(), "home_mine") {
                        startActivity(Intent(requireActivity(), MineActivity::class.java))
                    }
                }else{
                    startActivity(Intent(requireActivity(), MineActivity::class.java))
                }
            }
        }
        RxView.clicks(ivRight).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onRightClick, it) }

        val ivLzpxf = requireView().findViewById<ImageView>(R.id.iv_lzpxf)
        val onLzpxfClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // Tile flow: a double interstitial for this slot, then a login check, then
                // launchWithAd with page type 2. The tiles below repeat this flow with their own
                // slot name and page types 19, 3 and 1.
                AdHelper.showDoubleInterstitial(requireActivity(), "home_lzpxf") {
                    AdHelper.requireLogin(requireActivity()) {
                        launchWithAd(2)
                    }
                }
            }
        }
        RxView.clicks(ivLzpxf).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onLzpxfClick, it) }
        val ivTppf = requireView().findViewById<ImageView>(R.id.iv_tppf)
        val onTppfClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(requireActivity(), "home_tppf") {
                    AdHelper.requireLogin(requireActivity()) {
                        launchWithAd(19)
                    }
                }
            }
        }
        RxView.clicks(ivTppf).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onTppfClick, it) }
        val ivZnbm = requireView().findViewById<ImageView>(R.id.iv_znbm)
        val onZnbmClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(requireActivity(), "home_znbm") {
                    AdHelper.requireLogin(requireActivity()) {
                        launchWithAd(3)
                    }
                }
            }
        }
        RxView.clicks(ivZnbm).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onZnbmClick, it) }
        val ivMhl = requireView().findViewById<ImageView>(R.id.iv_mhl)
        val onMhlClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                AdHelper.showDoubleInterstitial(requireActivity(), "home_mhl") {
                    AdHelper.requireLogin(requireActivity()) {
                        launchWithAd(1)
                    }
                }
            }
        }
        RxView.clicks(ivMhl).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onMhlClick, it) }
        val lyReport = requireView().findViewById<LinearLayout>(R.id.ly_report)
        val onReportClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // Unlike the feature tiles, the report entry skips the login check. It opens
                // ReportActivity directly after the interstitial and passes a fixed titleName
                // extra.
                AdHelper.showDoubleInterstitial(requireActivity(), "home_report") {
                    startActivity(Intent(requireActivity(), ReportActivity::class.java).putExtra("titleName", "投诉举报"))
                }
            }
        }
        RxView.clicks(lyReport).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onReportClick, it) }

        val photoCamera = requireView().findViewById<ImageView>(R.id.iv_take_photo)
        val onPhotoClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                // Page type 20 is the one value that openByType sends to ImageEnhanceActivity
                // instead of FeatureListActivity.
                AdHelper.showDoubleInterstitial(requireActivity(), "home_takephoto") {
                    AdHelper.requireLogin(requireActivity()) {
                        launchWithAd(20)
                    }
                }
            }
        }
        RxView.clicks(photoCamera).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onPhotoClick, it) }

        // Assigning flags replaces any existing paint flags with the underline flag alone.
        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val onBeianClick = object : ActionCallback.ActionListener {
            override fun onEventClick() {
                val beian = "https://beian.miit.gov.cn/#/Integrated/recordQuery"

                // Opens WebViewActivity with the record-query address under "url" and a fixed
                // title under "title". Unlike the other entries, it has no ad or login step.
                val intent = Intent()
                intent.putExtra("url", beian)
                intent.putExtra("title", "备案")
                intent.setClass(requireActivity(), WebViewActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_beian)).throttleFirst(2, TimeUnit.SECONDS).subscribe { ActionCallback.handleClick(onBeianClick, it) }
    }

    /**
     * When impHasShow is true, openByType runs from the reward ad's callback, and the early return
     * keeps the page from also opening at once. With the default false, the page opens
     * immediately.
     */
    fun openPageChecked(type: Int, impHasShow: Boolean = false) {
        if (impHasShow) {
            AdHelper.showRewardAd(requireActivity()) {
                openByType(type)
            }
            return
        }
        openByType(type)
    }

    /**
     * Type 20 opens ImageEnhanceActivity. Every other value, for example 2 or 19, opens
     * FeatureListActivity with the value in the "type" extra.
     */
    private fun openByType(type: Int) {
        if (type == 20) {
            startActivity(Intent(requireActivity(), ImageEnhanceActivity::class.java))
            return
        }
        val intent = Intent(requireActivity(), FeatureListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * When both KernelTool checks pass, an UnlockHintDialog for the page type is shown. onUnlock
     * calls openPageChecked with impHasShow true, so a reward ad comes first, while onTry opens
     * the page directly. If either check fails, the page opens with no dialog.
     */
    public fun launchWithAd(pageType: Int) {
        if (KernelTool.isKMarker() && KernelTool.isKernelAppShow()) {
            val unLockDialog = UnlockHintDialog(requireActivity(), pageType, false, true)
            unLockDialog.listener = object : UnlockHintDialog.UnlockDialogListener {
                override fun onUnlock() {
                    openPageChecked(pageType, true)
                }

                override fun onTry() {
                    openPageChecked(pageType)
                }
            }
            unLockDialog.show()
        } else {
            openPageChecked(pageType)
        }
    }


    /**
     * 加载数据
     */
    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancelling and clearing the timer stops native ad refresh while the fragment is hidden. It
     * also lets onResume build a new Timer, because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        // isFirst1 is set to false before the "home_tab" ad is requested. The ad is therefore
        // requested on just one resume while the stored flag reads true.
        if (CommonUtils.decodeBoolean("isFirst1")) {
            CommonUtils.putValue("isFirst1", false)
            AdHelper.showAdWithPosition(requireActivity(), "home_tab") {}
        }
        // The null check stops a repeated onResume without an onPause from starting a second
        // refresher. The four FrameLayouts are passed as the native ad containers, together with
        // the new timer.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoRefreshNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container1), requireView().findViewById<FrameLayout>(R.id.fl_a_container2), requireView().findViewById<FrameLayout>(R.id.fl_a_container3), requireView().findViewById<FrameLayout>(R.id.fl_a_container4), timer)
        }
    }

}
