package app.coroutines.flow

/**
 * With Any?, this is a subtype of HttpRequest<in T> for any T, so any FlowWrapper block can run on
 * it.
 */
class ImageUtils : HttpRequest<Any?>
