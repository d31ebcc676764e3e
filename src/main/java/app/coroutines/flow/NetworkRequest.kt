package app.coroutines.flow

/**
 * The Any? argument means any value, null included, type-checks where this class is used as
 * ValueCollector.
 */
class NetworkRequest : ValueCollector<Any?>
