/*
 * Hands the fragment's current category id and name to CategoryActivity through its static fields,
 * then starts it for a result tagged with request code 10003.
 */
package com.pelsaren.wejwklbfi.schedule

import android.content.Intent

class CategoryActivityLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        CategoryActivity.categoryId = fragment.categoryId
        CategoryActivity.categoryName = fragment.categoryName
        val category = Intent(activity, CategoryActivity::class.java)
        activity.startActivityForResult(category, 10003)
    }
}
