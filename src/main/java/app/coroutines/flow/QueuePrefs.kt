/*
 * Implements PrefsUtil<Any?> with no members of its own and no constructor parameters.
 */
package app.coroutines.flow

class QueuePrefs : PrefsUtil<Any?>
