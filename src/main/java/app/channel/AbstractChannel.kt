package app.channel

import linkedlist.ListNode
import sentinel.Sentinels.POLL_EMPTY

/**
 * Base of the buffered channels. One queue holds the waiting receivers or the waiting sends, and
 * once the channel is closed, the [Closed] token at its end.
 */
internal abstract class AbstractChannel<E>(
    @JvmField protected val onUndeliveredElement: ((E) -> Unit)?
) {
    protected val queue = ListNode()

    protected abstract val isBufferEmpty: Boolean

    protected abstract val isBufferAlwaysFull: Boolean

    /** The close token, once [close] has run. */
    protected val closedForSend: Closed<*>?
        get() = queue.prev as? Closed<*>

    /** Returns OFFER_SUCCESS, a [Closed] token or the offer result of the receiver that took the element. */
    protected abstract fun offerInternal(element: E): Any?

    /** Returns the taken element, POLL_EMPTY or a [Closed] token. */
    protected abstract fun pollInternal(): Any?

    protected open fun debugString(): String = ""

    /**
     * Removes and returns the first waiting receiver. The [Closed] token is returned but stays in
     * the queue; null means nobody waits.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun takeFirstReceiveOrPeekClosed(): Resumable<E>? {
        val first = queue.next
        if (first === queue || first is AbstractSend<*>) return null
        if (first !is Closed<*>) first.remove()
        return first as Resumable<E>
    }

    /** Queues [send] to wait for a receiver; false when a receiver already waits or the channel is closed. */
    protected open fun enqueueSend(send: AbstractSend<in E>): Boolean {
        val last = queue.prev
        if (last !== queue && last !is AbstractSend<*>) return false
        queue.addLast(send)
        return true
    }

    /** Offers [element] without waiting; false once the channel is closed. */
    fun offer(element: E): Boolean = offerInternal(element) !is Closed<*>

    /** Takes the next element, or null when none is there or the channel is closed. */
    @Suppress("UNCHECKED_CAST")
    fun poll(): E? {
        val result = pollInternal()
        return if (result === POLL_EMPTY || result is Closed<*>) null else result as E
    }

    /**
     * Closes the channel: stored elements can still be polled, new offers fail and waiting sends
     * are told. False when it was closed already.
     */
    fun close(cause: Throwable? = null): Boolean {
        if (closedForSend != null) return false
        val closed = Closed<E>(cause)
        var node = queue.next
        while (node !== queue) {
            val next = node.next
            if (node is AbstractSend<*>) {
                node.remove()
                node.onClosed(closed)
            }
            node = next
        }
        queue.addLast(closed)
        return true
    }

    override fun toString(): String = "${javaClass.simpleName}{${debugString()}}"
}
