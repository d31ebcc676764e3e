/*
 * Logs the Umeng "income" event for the activity, then opens its page 1.
 */
package com.app.bill

import com.umeng.analytics.MobclickAgent

class IncomeClickAction(private val activity: AccountCalcActivity) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity, "income")
        AccountCalcActivity.showPage(activity, 1)
    }
}
