package app.coroutines.flow

/**
 * Like FlowCollector, this fixes HttpRequest to Any?, so null is an accepted emit value.
 */
interface Emitter : HttpRequest<Any?> {
   /**
    * The abstract override forces implementers to define emit, even if HttpRequest has a default.
    */
   override suspend fun emit(value: Any?)
}
