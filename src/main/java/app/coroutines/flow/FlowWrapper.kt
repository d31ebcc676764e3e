package app.coroutines.flow

import kotlinx.coroutines.flow.AbstractFlow

/** Flow backed by a suspending block that runs with the collector as receiver. */
class FlowWrapper<T>(val block: suspend HttpRequest<in T>.() -> Unit) : AbstractFlow<T>()
