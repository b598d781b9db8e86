package app.channel

import symbol.Symbol

/**
 * An operation waiting on a channel that can be resumed.
 */
internal interface Resumable<E> {
    /**
     * Tries to resume the operation with a given [token]; a non-null result means it accepted it
     * and [completeResume] is to be called next.
     */
    fun tryResume(token: Any?): Symbol?

    fun completeResume(token: E)

    /**
     * The value an offer returns once this operation has been completed.
     */
    fun offerResult(): Any?
}
