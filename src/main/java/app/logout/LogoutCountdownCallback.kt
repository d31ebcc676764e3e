/*
 * When the user confirms the cancel-account dialog, shows a short notice and posts the activity's
 * countdown runnable on its handler to run 3000 ms later.
 */
package app.logout

import android.widget.Toast
import com.app.home.account.CancelAccountActivity
import com.app.dialog.AccountCancelDialog

// 确认注销后提示用户，并在 3 秒后执行倒计时任务
internal class LogoutCountdownCallback(private val activity: CancelAccountActivity) : AccountCancelDialog.OnConfirmListener {
    override fun onConfirm() {
        Toast.makeText(activity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        activity.handler.postDelayed(activity.countdownRunnable, 3000)
    }
}
