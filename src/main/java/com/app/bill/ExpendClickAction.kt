/*
 * Logs the Umeng "expend" event for the activity, then opens its page 2.
 */
package com.app.bill

import com.umeng.analytics.MobclickAgent

class ExpendClickAction(private val activity: AccountCalcActivity) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity, "expend")
        AccountCalcActivity.showPage(activity, 2)
    }
}
