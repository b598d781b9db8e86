package app.channel

import linkedlist.ListNode
import symbol.Symbol

/**
 * The token a closed channel keeps at the end of its queue and returns to offers and polls.
 */
internal class Closed<E>(@JvmField val closeCause: Throwable?) : ListNode(), Resumable<E> {
    /** A closed channel takes no element, so every resume is declined. */
    override fun tryResume(token: Any?): Symbol? = null

    override fun completeResume(token: E) {}

    override fun offerResult(): Any? = this

    override fun toString(): String = "Closed[$closeCause]"
}
