/*
 * Declares a suspending collect that hands values to a FlowCollector.
 */
package app.flow

interface FlowSource<out T> {

    /**
     * 收集值
     */
    suspend fun collect(collector: FlowCollector<T>)
}
