/*
 * Implements PrefsUtil<Any?> rather than a String-typed argument, and declares no members.
 */
package app.coroutines.flow

class StringPrefs : PrefsUtil<Any?>
