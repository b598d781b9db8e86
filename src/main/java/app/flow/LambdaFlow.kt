/*
 * Adapts a suspend lambda with a FlowCollector receiver into an AbstractFlow, so each collection
 * runs the lambda again.
 */
package app.flow

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

class LambdaFlow<T>(
     val block: suspend FlowCollector<T>.() -> Unit
) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
