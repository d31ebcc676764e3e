/*
 * Implements PrefsUtil<Any?>, not any dialog type, and declares no members.
 */
package app.coroutines.flow

class EnhanceProgressDialog : PrefsUtil<Any?>
