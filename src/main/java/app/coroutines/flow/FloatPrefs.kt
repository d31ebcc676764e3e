/*
 * Implements PrefsUtil<Any?>, not a Float-typed PrefsUtil, and declares no members.
 */
package app.coroutines.flow

class FloatPrefs : PrefsUtil<Any?>
