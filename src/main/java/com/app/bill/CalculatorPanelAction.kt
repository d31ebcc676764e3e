/*
 * A no-argument function object that opens the activity's calculator panel with argument 1.
 */
package com.app.bill

class CalculatorPanelAction(private val activity: AccountCalcActivity) : () -> Unit {

    override fun invoke() {
        activity.showCalculatorPanel(1)
    }

}
