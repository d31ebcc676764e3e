package app.coroutines.flow

/**
 * With Any?, any value, null included, type-checks where this is used as HttpRequest.
 */
class SearchRequest : HttpRequest<Any?>
