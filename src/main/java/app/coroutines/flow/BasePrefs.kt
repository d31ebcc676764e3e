/*
 * Declares a bodyless PrefsUtil<Any?> implementer, so every PrefsUtil member must have a default
 * body.
 */
package app.coroutines.flow

class BasePrefs : PrefsUtil<Any?>
