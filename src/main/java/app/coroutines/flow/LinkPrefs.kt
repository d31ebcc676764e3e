/*
 * Bodyless PrefsUtil<Any?> implementer, so it uses only PrefsUtil's default member bodies.
 */
package app.coroutines.flow

class LinkPrefs : PrefsUtil<Any?>
