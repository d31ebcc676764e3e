/*
 * Implements PrefsUtil<Any?> with no added members, constructor parameters or state.
 */
package app.coroutines.flow

class MapPrefs : PrefsUtil<Any?>
