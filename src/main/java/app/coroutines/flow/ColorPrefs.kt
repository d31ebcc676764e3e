/*
 * Implements PrefsUtil<Any?> with no members of its own; everything comes from PrefsUtil.
 */
package app.coroutines.flow

class ColorPrefs : PrefsUtil<Any?>
