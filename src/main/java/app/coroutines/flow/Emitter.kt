package app.coroutines.flow

/**
 * Like FlowCollector, this fixes ValueCollector to Any?, so null is an accepted emit value.
 */
interface Emitter : ValueCollector<Any?> {
   /**
    * The abstract override forces implementers to define emit, even if ValueCollector has a default.
    */
   override suspend fun emit(value: Any?)
}
