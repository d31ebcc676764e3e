/*
 * Lazily creates the host's LabelDialog, rebinds the host's current remark and tag, and shows it;
 * confirming stores both on the host and displays them in tv_remark.
 */
package app.ledger.ui.category

import android.widget.TextView
import app.ui.datepicker.LabelDialog
import com.app.bill.AccountCalcActivity
import com.zj.camera.pictorial.R
import common.ui.util.ActionCallback

class RemarkDialogHandler(@JvmField val host: AccountCalcActivity) : ActionCallback.ActionListener {
    override fun onEventClick() {
        if (host.labelDialog == null) {
            host.labelDialog = LabelDialog(host, host.remark, host.tagName)
        }

        host.labelDialog?.apply {
            // Reassigned on each click, replacing any earlier listener.
            listener = object : LabelDialog.OnLabelListener {
                override fun onLabelConfirm(remark: String, tagName: String) {
                    // 1. 更新 Activity 里的成员变量
                    host.remark = remark
                    host.tagName = tagName

                    // 2. 更新 UI 显示
                    val displayStr = tagName + remark
                    host.findViewById<TextView>(R.id.tv_remark).text = displayStr
                }
            }

            // 3. 绑定数据并显示
            bindData(host.remark, host.tagName)
            show()
        }
    }
}
