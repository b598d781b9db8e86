/*
 * Keeps at most one buffered element behind a single lock, and a new offer replaces any unread
 * element. When the slot is empty, an offer first hands the element to a waiting receiver.
 * Otherwise it overwrites the slot and passes the replaced element to the undelivered callback.
 * Polling empties the slot. enqueueSend takes the same lock, so queueing a sender cannot
 * interleave with offers and polls.
 */
package app.channel

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import sentinel.Sentinels.EMPTY
import sentinel.Sentinels.OFFER_SUCCESS
import sentinel.Sentinels.POLL_EMPTY

internal class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferEmpty: Boolean
        get() = value === EMPTY

    /**
     * Offers never fail for lack of room, because a stored value is overwritten.
     */
    final override val isBufferAlwaysFull: Boolean
        get() = false

    @JvmField
    val lock = ReentrantLock()


    /**
     * Holds the element or EMPTY, and is written only under lock.
     */
    @JvmField
    var value: Any? = EMPTY

    // result is OFFER_SUCCESS, a Closed token or the offer result of the receiver that took the element
    @Suppress("UNCHECKED_CAST")
    override fun offerInternal(element: E): Any? {
        var receive: Resumable<E>? = null

        lock.withLock {
            val closed = closedForSend
            if (closed != null) return closed
            val old = value
            var undeliveredElementException: UndeliveredElementException? = null
            if (old === EMPTY) {
                // A null token means that receiver declined, so the next one is tried.
                loop@ while (true) {
                    receive =
                        takeFirstReceiveOrPeekClosed()
                    if (receive == null) break
                    if (receive is Closed<*>) {
                        return receive!!
                    }
                    val token = receive!!.tryResume(element)
                    if (token != null) {
                        break@loop
                    }
                }
            }
            // a waiting receiver took the element; it is completed outside the lock
            if (receive != null) return@withLock
            val previous = value
            if (previous !== EMPTY) {
                // The replaced element goes to the callback, and any failure there is rethrown
                // only after the new element is stored.
                undeliveredElementException = onUndeliveredElement?.callUndeliveredElementCatchingException(previous as E, null)
            }
            value = element
            if (undeliveredElementException != null) {
                throw undeliveredElementException
            }
            return OFFER_SUCCESS
        }
        receive!!.completeResume(element)
        return receive!!.offerResult()
    }

    override fun enqueueSend(send: AbstractSend<in E>): Boolean {
        lock.withLock {
            return super.enqueueSend(send)
        }
    }

    override fun pollInternal(): Any? {
        lock.withLock {
            val old = value
            // An empty slot reports the closed token if the channel is closed, or POLL_EMPTY
            // otherwise.
            if (old === EMPTY) return closedForSend ?: POLL_EMPTY
            value = EMPTY
            return old
        }
    }

    override fun debugString(): String = "(value=$value)"
}
