/*
 * Implements PrefsUtil<Any?> with an empty declaration and no constructor parameters.
 */
package app.coroutines.flow

class TextPrefs : PrefsUtil<Any?>
