package app.coroutines.flow

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/** Flow backed by a suspending block that runs with the collector as receiver. */
class FlowWrapper<T>(val block: suspend ValueCollector<in T>.() -> Unit) : AbstractFlow<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        block(object : ValueCollector<T> {
            override suspend fun emit(value: T) = collector.emit(value)
        })
    }
}
