package app.coroutines.flow

/**
 * ValueCollector<Any?> is assignable to ValueCollector<in T> for any T used by FlowWrapper.
 */
class UploadRequest : ValueCollector<Any?>
