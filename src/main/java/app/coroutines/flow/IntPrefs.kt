/*
 * Implements PrefsUtil with non-null Int, unlike the Any? used by most of these classes.
 */
package app.coroutines.flow

class IntPrefs : PrefsUtil<Int>
