package app.coroutines.flow

/**
 * HttpRequest<Any?> is assignable to HttpRequest<in T> for any T used by FlowWrapper.
 */
class DownloadRequest : HttpRequest<Any?>
