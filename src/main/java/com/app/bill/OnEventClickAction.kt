/*
 * Click callback that calls AdHelper.requireLogin with the fragment's activity and an
 * OnEventClickInner for the same fragment.
 */
package com.app.bill

import ad.luck.support.AdHelper

class OnEventClickAction(
    private val fragment: BillFragment,
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        AdHelper.requireLogin(activity, OnEventClickInner(fragment))
    }
}
