/*
 * Lets the user enter a remark and, optionally, a label, then reports both trimmed through
 * OnLabelListener on confirm. The label section opens by tapping its title, by picking a saved
 * label, or from prefilled content in bindData. Its text is typed only in a RemarkDialog that
 * writes back into it. labelExpanded is the flag every handler reads: it decides whether confirm
 * checks and sends the label or sends an empty string. A Timer is handed to AdHelper with the
 * fy_remark container; it is created when none exists and is cancelled by cancel, confirm and
 * onStop.
 */
package app.ui.datepicker

import android.animation.AnimatorSet
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ledger.ui.category.ItemListTypeToken
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.app.bill.ui.model.LabelItem
import com.app.bill.ui.adapter.LabelColorAdapter
import com.google.gson.Gson
import com.zj.camera.pictorial.R
import java.util.Timer

/** 标签与备注弹窗（KOTLIN） */
class LabelDialog(mactivity: FragmentActivity, remark: String?, labelContent: String?) : BaseDialog(mactivity) {

    /**
     * Filled in bindData from the saved JSON. Item clicks index into this list, so it must stay
     * the same list given to the adapter.
     */
    private var labelList = mutableListOf<LabelItem>()
    private var adapter: LabelColorAdapter? = null
    private var activity: FragmentActivity = mactivity
    private var remark: String? = remark
    private var labelContent: String? = labelContent
    /**
     * Also set to true by bindData and by label-item clicks. Only the title toggle sets it back to
     * false.
     */
    private var labelExpanded = false // 标签区域是否展开
    /**
     * Created on the first tap of the label field and reused for later taps.
     */
    private var remarkDialog: RemarkDialog? = null
    var listener: OnLabelListener? = null

    /**
     * Null means no timer is running. initViews and onStart both check this, so only one Timer
     * exists per showing.
     */
    private var timer: Timer? = null

    override fun getLayoutId(): Int = R.layout.dialog_label

    override fun initViews() {

        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_remark), timer, 1)
        }

        setCancelable(true)
        bindData(remark, labelContent)

        findViewById<TextView>(R.id.tv_label).setOnClickListener {
            // Each tap flips the section; the icon and visibility follow the new value.
            labelExpanded = !labelExpanded
            if (labelExpanded) {
                findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_alt)
                findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label)
                // Collapsing clears the label text, so reopening starts empty. Confirm ignores the
                // text while collapsed anyway.
                findViewById<TextView>(R.id.et_label_content).text = ""
                findViewById<LinearLayout>(R.id.ly_label).visibility = View.GONE
            }
        }
        // 空监听，下方会重新设置
        findViewById<TextView>(R.id.et_label_content).setOnClickListener {  }
        findViewById<ImageView>(R.id.iv_colse_label).setOnClickListener {
            findViewById<TextView>(R.id.et_label_content).text = ""
        }
        // 点击标签输入框，进入备注弹窗
        findViewById<TextView>(R.id.et_label_content).setOnClickListener {
            // The listener is replaced on every tap, so the confirmed text always lands in this
            // dialog's views.
            if (remarkDialog == null) remarkDialog = RemarkDialog(activity)
            remarkDialog!!.apply {
                listener = object : RemarkDialog.OnRemarkListener {
                    override fun onRemarkConfirm(remark: String) {
                        // A remark confirmed after the section was collapsed is dropped.
                        if (labelExpanded) {
                            // The clear icon is only made visible here; clearing the text does not
                            // hide it.
                            this@LabelDialog.findViewById<ImageView>(R.id.iv_colse_label).visibility = View.VISIBLE
                            this@LabelDialog.findViewById<TextView>(R.id.et_label_content).text = remark
                        }
                    }
                }
            }.show()
        }

        findViewById<TextView>(R.id.tv_canlel).setOnClickListener {
            timer?.cancel()
            timer = null
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Only an open label section must be non-empty; the remark may be blank. For example,
            // an open section holding "  " trims to "", shows the toast and keeps the dialog open.
            if (labelExpanded) {
                val labelContent = findViewById<TextView>(R.id.et_label_content).text.toString().trim()
                if (labelContent.isEmpty()) {
                    CommonUtils.showLongToast("标签不能为空")
                    return@setOnClickListener
                }
            }
            // With no listener, nothing is reported but the dialog still closes.
            listener?.let {
                it.onLabelConfirm(
                    findViewById<EditText>(R.id.et_remark).text.toString().trim(),
                    if (labelExpanded) findViewById<TextView>(R.id.et_label_content).text.toString().trim() else ""
                )
            }
            // onStop cancels again after dismiss; by then timer is null, so that call does
            // nothing.
            timer?.cancel()
            timer = null
            dismiss()
        }
    }

    /**
     * Fills the views from the given values and reloads the saved labels. Each call builds a new
     * adapter. All of this is skipped when ly_top_title is not found.
     */
    fun bindData(remark: String?, labelContent: String?) {
        this.remark = remark
        this.labelContent = labelContent

        findViewById<LinearLayout>(R.id.ly_top_title)?.let {
            if (!this.remark.isNullOrEmpty()) {
                findViewById<EditText>(R.id.et_remark).setText(this.remark)
            }
            // A non-empty label opens the section with that text; an empty one leaves the current
            // state as it is.
            if (!labelContent.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_alt)
                labelExpanded = true
                findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.et_label_content).text = labelContent
            }

            // Saved labels are a JSON list stored under billLabelList. An empty or missing string
            // gives an empty list.
            val billLabelStr = CommonUtils.getMmkvString("billLabelList")
            labelList = if (TextUtils.isEmpty(billLabelStr)) mutableListOf<LabelItem>() else Gson().fromJson<MutableList<LabelItem>>(billLabelStr, ItemListTypeToken().type)
            if (labelList.size > 0) {
                adapter = LabelColorAdapter(activity)
                findViewById<RecyclerView>(R.id.ry_label)?.adapter = adapter!!
                adapter!!.setList(labelList)

                // 添加adapter点击事件
                adapter!!.setOnItemClickListener { adapter, view, position ->
                    findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_alt)
                    findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
                    labelExpanded = true
                    // Picking a label opens the section and replaces any typed text with the
                    // item's content.
                    findViewById<TextView>(R.id.et_label_content).text = labelList[position].labelContent
                }
            } else {
                // With no saved labels, the whole picker row is hidden.
                findViewById<LinearLayout>(R.id.ly_top_title).visibility = View.GONE
            }
        }
    }

    /**
     * The backdrop is dimmed to 80%.
     */
    override fun getDimAmount(): Float = .8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    // However the dialog closes (its buttons or back), the countdown stops; showing it again starts
    // a new one.
    override fun onStart() {
        super.onStart()
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_remark), timer, 1)
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
        timer = null
    }

    /**
     * labelContent is "" whenever the label section was closed at confirm time.
     */
    interface OnLabelListener {
        fun onLabelConfirm(remark: String, labelContent: String)
    }
}
