package app.coroutines.flow

/**
 * With Any?, any value, null included, type-checks where this is used as ValueCollector.
 */
class SearchRequest : ValueCollector<Any?>
