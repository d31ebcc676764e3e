/*
 * Contravariant in T, so a collector of a supertype accepts subtypes.
 */
package app.coroutines.flow

/** Receiver of emitted values (the collector side of FlowWrapper); emit does nothing unless overridden. */
interface ValueCollector<in T> {
    suspend fun emit(value: T) {}
}
