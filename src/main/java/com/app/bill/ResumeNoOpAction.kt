/*
 * A single shared function object whose invocation does nothing.
 */
package com.app.bill

internal object ResumeNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
