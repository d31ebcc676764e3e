package app.coroutines.flow

/**
 * Any? fits FlowWrapper's ValueCollector<in T> receiver for every T.
 */
class LogoutRequest : ValueCollector<Any?>
