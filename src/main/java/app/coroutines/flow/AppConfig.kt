package app.coroutines.flow

/**
 * Despite the name, this is an ValueCollector<Any?>, not a PrefsUtil.
 */
class AppConfig : ValueCollector<Any?>
