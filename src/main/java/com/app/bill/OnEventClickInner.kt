/*
 * Callback that calls the fragment's onAddClick when invoked; OnEventClickAction passes it to
 * requireLogin.
 */
package com.app.bill

class OnEventClickInner(
    private val fragment: BillFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onAddClick()
    }
}
