package app.coroutines.flow

/**
 * With Any?, this is a subtype of ValueCollector<in T> for any T, so any FlowWrapper block can run on
 * it.
 */
class ImageUtils : ValueCollector<Any?>
