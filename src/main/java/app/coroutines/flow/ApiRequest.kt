package app.coroutines.flow

/**
 * Because the type argument is Any?, this fits FlowWrapper's HttpRequest<in T> receiver for every
 * T.
 */
class ApiRequest : HttpRequest<Any?>
