/*
 * Receives values one at a time through the suspending emit call.
 */
package app.flow

interface FlowCollector<in T> {

    suspend fun emit(value: T)
}
