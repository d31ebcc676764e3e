package app.coroutines.flow

/**
 * With Any?, this is assignable to ValueCollector<in T> for any T.
 */
class AvatarRequest : ValueCollector<Any?>
