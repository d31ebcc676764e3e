/*
 * Implements PrefsUtil<Any?>, not a numeric type argument, and defines nothing itself.
 */
package app.coroutines.flow

class NumberPrefs : PrefsUtil<Any?>
