/*
 * Opens page 2 of the given activity when invoked as a function.
 */
package com.app.bill

class CalculationActionCallback(private val activity: AccountCalcActivity) : () -> Unit {
    override fun invoke() {
        AccountCalcActivity.showPage(activity, 2)
    }
}
