/*
 * Implements ValueCollector<Any?> without overriding emit, so it runs ValueCollector's default
 * emit.
 */
package app.coroutines.flow

class EventTracker : ValueCollector<Any?>
