package app.coroutines.flow

/**
 * With Any?, this is assignable to ValueCollector<in T> for any T.
 */
class CallbackRequest : ValueCollector<Any?>
