/*
 * Implements PrefsUtil<Any?> rather than a set-typed argument, and declares no members.
 */
package app.coroutines.flow

class SetPrefs : PrefsUtil<Any?>
