/*
 * Shows one bill and keeps all of its state in this activity's own intent extras. show() reads
 * those extras into the views, and onActivityResult writes the edited bill back into the same
 * intent before calling show() again, so the order is always update extras, then redraw. The
 * opener gets result 100 with this intent after an edit or a delete. Delete takes one of two
 * paths: logged out, it edits the local BillBook groups; logged in, it calls the server's
 * deleteBill in lifecycleScope.
 */
package com.app.bill

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ledger.ui.category.CategoryIconMapper
import app.ui.datepicker.DeleteConfirmDialog
import com.app.account.bill.model.BillItem2
import com.melvetia.http.RetrofitServiceHolder
import com.zj.camera.pictorial.R
import kotlinx.coroutines.launch

/**
 * One bill, from the extras OpenBillDetailAction gives: edit opens AccountCalcActivity, whose
 * result 100 carries the changed bill as "singleBillBean"; delete takes it out locally or on the
 * server.
 */
class BillDetailActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_detail)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // tv_account is set only here, so neither show() nor an edit result changes it.
        findViewById<TextView>(R.id.tv_account).text = intent.getStringExtra("accountType")
        show()
        findViewById<View>(R.id.tv_edit).setOnClickListener {
            // putExtras copies every current extra, billId included, so the editor opens on this
            // bill; request code 100 is what onActivityResult checks.
            startActivityForResult(Intent(this, AccountCalcActivity::class.java).putExtras(intent), 100)
        }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            // Nothing is deleted until the confirm dialog's listener fires.
            DeleteConfirmDialog(this).apply { listener = DeleteConfirmDialog.OnDeleteListener { delete() } }.show()
        }
    }

    private fun show() {
        // A missing name becomes an empty string, and that is also what the icon mapper receives.
        val name = intent.getStringExtra("billName") ?: ""
        findViewById<ImageView>(R.id.iv_icon).setImageResource(CategoryIconMapper.getIconResId(name))
        findViewById<TextView>(R.id.tv_bill_name).text = name
        findViewById<TextView>(R.id.tv_bill_type).text = intent.getStringExtra("billTypeName")
        val amount = intent.getStringExtra("billAmount")
        // Only the expenditure type name gets a minus sign: an amount of "12.50" shows as
        // "-12.50", and any other type shows the amount as given.
        findViewById<TextView>(R.id.tv_amount).text = if (intent.getStringExtra("billTypeName") == "支出") "-$amount" else amount
        findViewById<TextView>(R.id.tv_date).text = intent.getStringExtra("billDate")
        findViewById<TextView>(R.id.tv_remark).text = intent.getStringExtra("remarks")
        findViewById<TextView>(R.id.tv_tag).text = intent.getStringExtra("tagName")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no BillItem2 under "singleBillBean" stops here, whatever its request and
        // result codes.
        val bill = data?.getSerializableExtra("singleBillBean") as? BillItem2 ?: return
        if (requestCode == 100 && resultCode == 100) {
            // Only the edited fields are overwritten, so billId and accountType keep their old
            // values for the next edit or delete.
            intent.putExtra("billTypeName", bill.billTypeName)
            intent.putExtra("billType", bill.billType)
            intent.putExtra("billName", bill.billName)
            intent.putExtra("billAmount", bill.billAmount)
            intent.putExtra("billDate", bill.billDate)
            intent.putExtra("remarks", bill.remarks)
            intent.putExtra("tagName", bill.tagName)
            show()
            // The result stays set when the user later leaves with back, so the opener still sees
            // the edited extras.
            setResult(100, intent)
        }
    }

    private fun delete() {
        // A missing id reads as -1.
        val billId = intent.getLongExtra("billId", -1L)
        if (!AdHelper.isLoggedIn()) {
            // Load, remove, then save: the changed group list must be written back or the delete
            // is lost.
            val groups = BillBook.load()
            BillBook.remove(groups, billId)
            BillBook.save(groups)
            setResult(100, intent)
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                val response = RetrofitServiceHolder(2).service.deleteBill(billId)
                // Code 200 closes the screen with result 100; a login-required answer opens login;
                // any other code or an exception only shows a toast and keeps the screen open.
                if (response.code == 200) {
                    CommonUtils.showShortToast("删除成功")
                    setResult(100, intent)
                    finish()
                } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                    AccountCalcActivity.navigateToLogin(this@BillDetailActivity)
                } else {
                    CommonUtils.showShortToast(response.message)
                }
            } catch (e: Exception) {
                CommonUtils.showShortToast(e.toString())
            }
        }
    }
}
