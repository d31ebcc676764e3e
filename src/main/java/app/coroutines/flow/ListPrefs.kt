/*
 * Implements PrefsUtil<Any?> with no members, so null fits its type argument.
 */
package app.coroutines.flow

class ListPrefs : PrefsUtil<Any?>
