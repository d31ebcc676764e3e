/*
 * The stored agreement flag picks the start path: agreed users go straight to showSplash, and
 * others must answer the dialog first. showSplash either loads the splash ad into fl_splash, with
 * close and error both leading to openHome, or opens home at once. openHome is the single exit; it
 * starts HomeActivity once and finishes this screen.
 */
package com.zj.camera.pictorial.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog.permission.BaseDialog
import com.app.home.HomeActivity
import com.cydetia.core.common.CoreLuck
import com.cydetia.core.listener.LuckListener
import com.lorretec.kernel.KernelTool
import com.zenbevex.app.TimerApplication
import com.zj.camera.pictorial.R
import timer.storage.PreferenceStore

/**
 * The launcher: on first start asks for agreement to the user agreement and privacy policy (stored
 * as `app_config` / `agreement_status`, which TimerApplication reads), shows the splash ad when the
 * kernel's splash switch is on, then opens HomeActivity.
 */
class SplashActivity : AppCompatActivity() {
    private var homeOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val preferences = PreferenceStore.of("app_config").preferences
        if (preferences.getBoolean("agreement_status", false)) {
            showSplash()
        } else {
            AgreementDialog().show()
        }
    }

    private fun showSplash() {
        // The ad shows only when the kernel show check passes and the splash switch is exactly 1;
        // any other value goes straight home.
        if (KernelTool.isKernelAppShow() && KernelTool.getKSplashSwitch() == 1) {
            val model = KernelTool.findKernelLuckModelByPositionId(KernelTool.unEncrypt(KernelTool.KERNEL_LUCK_SPLASH))
            CoreLuck.loadS(this, model, findViewById<FrameLayout>(R.id.fl_splash), false, object : LuckListener {
                override fun onClose() = openHome()
                override fun onError() = openHome()
            })
        } else {
            openHome()
        }
    }

    private fun openHome() {
        // onClose and onError both lead here; homeOpened and isFinishing make sure only the first
        // call starts HomeActivity.
        if (homeOpened || isFinishing) return
        homeOpened = true
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /** Agree stores the answer and goes on; disagree closes the app. */
    private inner class AgreementDialog : BaseDialog(this@SplashActivity) {
        override fun getLayoutId(): Int = R.layout.dialog_agreement
        override fun getDimAmount(): Float = 0.6f

        override fun initViews() {
            // Not cancelable, so back or a tap outside cannot close it without a choice.
            setCancelable(false)
            findViewById<TextView>(R.id.tv_agree).setOnClickListener {
                // The flag is written before initAfterAgreement and showSplash, so the next launch
                // skips the dialog; the cast requires the application class to be
                // TimerApplication.
                PreferenceStore.of("app_config").preferences.edit().putBoolean("agreement_status", true).apply()
                KernelTool.setAgree(true)
                (application as TimerApplication).initAfterAgreement()
                dismiss()
                showSplash()
            }
            findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
                dismiss()
                // Only this activity finishes; homeOpened stays false and HomeActivity is never
                // started.
                finish()
            }
        }
    }
}
