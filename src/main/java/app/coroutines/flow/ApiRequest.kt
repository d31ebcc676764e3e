package app.coroutines.flow

/**
 * Because the type argument is Any?, this fits FlowWrapper's ValueCollector<in T> receiver for every
 * T.
 */
class ApiRequest : ValueCollector<Any?>
