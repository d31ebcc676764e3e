/*
 * The login state shown here is read from AdHelper and MMKV each time the screen resumes, so a
 * login done elsewhere appears on return. The update check is asynchronous: the click asks
 * MainUpdateViewModel, and the observer compares the answered version with the installed one.
 * Revoking consent and the end of the cancellation countdown share one path: clear the three login
 * values, then finish every activity. Logout clears the same values but stays on the screen and
 * only redraws it.
 */
package com.app.camera.mine

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import app.util.getAppVersionName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.logout.LogoutCountdownCallback
import com.app.camera.web.WebViewActivity
import com.app.dialog.AccountCancelDialog
import com.app.dialog.PrivacyRevokeDialog
import com.app.feedback.MainUpdateViewModel
import com.common.bean.UpdateRequestBody
import com.zj.camera.pictorial.R
import timer.activity.ActivityStackManager
import timer.storage.PreferenceStore
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The mine screen the home page opens: the logged-in phone, feedback, update check, agreement
 * pages, privacy consent revocation, account cancellation (with its countdown) and logout.
 */
class MineActivity : AppCompatActivity() {
    /**
     * Main-looper handler; onDestroy empties its queue.
     */
    val handler = Handler(Looper.getMainLooper())

    /** Runs when the cancellation countdown ends: the login is cleared and the app closes. */
    val countdownRunnable = Runnable {
        clearLogin()
        exitApp()
    }

    private lateinit var updateViewModel: MainUpdateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        updateViewModel = getViewModel<MainUpdateViewModel>()
        updateViewModel.updateData.observe(this) { info ->
            if (compareVersions(info.versionName, getAppVersionName()) > 0) {
                CommonUtils.showShortToast("发现新版本 ${info.versionName}")
            } else {
                CommonUtils.showShortToast("您已是最新版本")
            }
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The block passed to requireLogin is empty, so tapping only triggers requireLogin's own
        // handling.
        findViewById<View>(R.id.tv_phone).setOnClickListener { AdHelper.requireLogin(this) {} }
        findViewById<View>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java).putExtra("titleName", "意见反馈"))
        }
        findViewById<View>(R.id.tv_update).setOnClickListener {
            updateViewModel.getMainUpdate(
                UpdateRequestBody(getAppVersionName(), CommonUtils.getMmkvString("cpt_chl") ?: "")
            )
        }
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener { openAgreement("user_agreement", "用户协议") }
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener { openAgreement("privacy_agreement", "隐私政策") }
        findViewById<View>(R.id.tv_revoke).setOnClickListener {
            val dialog = PrivacyRevokeDialog(this)
            dialog.listener = object : PrivacyRevokeDialog.OnConfirmListener {
                override fun onConfirm() {
                    // agreement_status is set to false in the app_config preferences before the
                    // login is cleared and the app closes.
                    PreferenceStore.of("app_config").preferences.edit().putBoolean("agreement_status", false).apply()
                    clearLogin()
                    exitApp()
                }
            }
            dialog.show()
        }
        findViewById<View>(R.id.tv_cancel_account).setOnClickListener {
            AdHelper.requireLogin(this) {
                // Cancellation takes two dialogs: the type 0 dialog's confirm opens a type 1
                // dialog, whose confirm is handled by LogoutCountdownCallback.
                val warning = AccountCancelDialog(this, 0)
                warning.confirmListener = object : AccountCancelDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val confirm = AccountCancelDialog(this@MineActivity, 1)
                        confirm.confirmListener = LogoutCountdownCallback(this@MineActivity)
                        confirm.show()
                    }
                }
                warning.show()
            }
        }
        findViewById<View>(R.id.tv_logout).setOnClickListener {
            clearLogin()
            // Redraws at once so the phone label and the logout button reflect the cleared login.
            showLogin()
        }
    }

    override fun onResume() {
        super.onResume()
        showLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every callback and message still queued on handler, so a pending countdownRunnable
        // cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun showLogin() {
        val loggedIn = AdHelper.isLoggedIn()
        findViewById<TextView>(R.id.tv_phone).text =
            if (loggedIn) CommonUtils.getMmkvString("login_phone") else getString(R.string.mine_not_login)
        findViewById<View>(R.id.tv_logout).visibility = if (loggedIn) View.VISIBLE else View.GONE
    }

    private fun clearLogin() {
        CommonUtils.putValue("is_login", false)
        CommonUtils.putValue("login_token", "")
        CommonUtils.putValue("login_phone", "")
    }

    private fun exitApp() {
        // Finishes every activity tracked by the stack manager, then this one.
        ActivityStackManager.finishAllActivities()
        finish()
    }

    private fun openAgreement(key: String, title: String) {
        startActivity(
            Intent(this, WebViewActivity::class.java).putExtra("url", key).putExtra("title", title).putExtra("type", 0)
        )
    }

    /** Compares dotted version names part by part: 1.10.0 is newer than 1.9.2. */
    private fun compareVersions(a: String, b: String): Int {
        // A part that is not a number counts as 0, so "2.x" reads as 2.0.
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        // The shorter list is padded with zeros, so "1.2" equals "1.2.0".
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
