package app.coroutines.flow

/**
 * Any? fits FlowWrapper's HttpRequest<in T> receiver for every T.
 */
class ObjectRequest : HttpRequest<Any?>
