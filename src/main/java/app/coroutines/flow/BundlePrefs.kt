/*
 * Implements PrefsUtil<Any?> with no body, relying entirely on PrefsUtil's default members.
 */
package app.coroutines.flow

class BundlePrefs : PrefsUtil<Any?>
