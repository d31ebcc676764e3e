/*
 * Implements ValueCollector<Any?> with no body, so any value, null included, type-checks.
 */
package app.coroutines.flow

class ShortcutRequest : ValueCollector<Any?>
