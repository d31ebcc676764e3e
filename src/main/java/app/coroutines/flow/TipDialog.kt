/*
 * Implements PrefsUtil<Long>, not any dialog type, with non-null Long as its argument.
 */
package app.coroutines.flow

class TipDialog : PrefsUtil<Long>
