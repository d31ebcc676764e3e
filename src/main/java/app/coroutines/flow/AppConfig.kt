package app.coroutines.flow

/**
 * Despite the name, this is an HttpRequest<Any?>, not a PrefsUtil.
 */
class AppConfig : HttpRequest<Any?>
