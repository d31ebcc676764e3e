package app.coroutines.flow

/**
 * Fixed to HttpRequest<Any?>, so every implementer accepts values of any type, null included.
 */
interface FlowCollector : HttpRequest<Any?> {
   /**
    * The abstract override keeps emit abstract here even if HttpRequest supplies a body, so each
    * implementer must define it.
    */
   override suspend fun emit(value: Any?)
}
