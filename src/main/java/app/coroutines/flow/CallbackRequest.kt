package app.coroutines.flow

/**
 * With Any?, this is assignable to HttpRequest<in T> for any T.
 */
class CallbackRequest : HttpRequest<Any?>
