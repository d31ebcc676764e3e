/*
 * On click, passes a CalculatorPanelAction for the same activity to
 * AdHelper.showDoubleInterstitial under the key "add_account_recap".
 */
package com.app.bill

import ad.luck.support.AdHelper
import common.ui.util.ActionCallback

class InitCalculationListener(private val activity: AccountCalcActivity) : ActionCallback.ActionListener {
    override fun onEventClick() {
        AdHelper.showDoubleInterstitial(activity, "add_account_recap", CalculatorPanelAction(activity))
    }
}
