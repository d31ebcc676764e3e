/*
 * A non-cancellable dialog over BaseDialog that shows how many rewards have been taken and
 * forwards the agree button to one optional listener.
 */
package com.app.dialog

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.zj.camera.pictorial.R

/** The reward ("red") offer on home: [rewardCount] rewards taken so far; agreeing hands on to [OnClickListener.onClickAgree]. */
class RewardDialog(activity: Activity, private val rewardCount: Int) : BaseDialog(activity) {
    interface OnClickListener {
        fun onClickAgree()
    }

    /**
     * Only one listener is kept, and setting another replaces it; with none set, agree does
     * nothing.
     */
    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_reward
    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        // Back and outside touches do not close it; only the close button dismisses it, and agree
        // leaves it open.
        setCancelable(false)
        // The count is shown against a fixed total of 5, so 2 gives 已领取 2/5.
        findViewById<TextView>(R.id.tv_reward_count).text = "已领取 $rewardCount/5"
        findViewById<TextView>(R.id.tv_reward_agree).setOnClickListener { listener?.onClickAgree() }
        findViewById<TextView>(R.id.tv_reward_close).setOnClickListener { dismiss() }
    }
}
