/*
 * Singleton callback of type () -> Unit whose invoke does nothing.
 */
package com.app.bill

object NoOpAction : () -> Unit {
    override fun invoke() {
        // 无操作
    }
}
