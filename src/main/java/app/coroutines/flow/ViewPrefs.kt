/*
 * Implements PrefsUtil<Any?> with no body; PrefsUtil must supply every member's default.
 */
package app.coroutines.flow

class ViewPrefs : PrefsUtil<Any?>
