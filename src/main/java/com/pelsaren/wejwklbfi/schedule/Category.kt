/*
 * Keeps the category name in a plain field through @JvmField, and setData gives Java callers a
 * method to rename in place.
 */
package com.pelsaren.wejwklbfi.schedule

/** A schedule category, stored under "ddnz_schedule_category"; posted on EventBus when renamed. */
class Category(var id: Int, @JvmField var data: String) {
    fun setData(data: String) {
        this.data = data
    }
}
