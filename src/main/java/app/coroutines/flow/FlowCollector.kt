package app.coroutines.flow

/**
 * Fixed to ValueCollector<Any?>, so every implementer accepts values of any type, null included.
 */
interface FlowCollector : ValueCollector<Any?> {
   /**
    * The abstract override keeps emit abstract here even if ValueCollector supplies a body, so each
    * implementer must define it.
    */
   override suspend fun emit(value: Any?)
}
