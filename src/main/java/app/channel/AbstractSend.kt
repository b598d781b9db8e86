/*
 * Base for queued send operations; its offer result is always success.
 */
package app.channel

import linkedlist.ListNode
import sentinel.Sentinels.OFFER_SUCCESS

internal abstract class AbstractSend<E> : ListNode(), Resumable<E> {

    final override fun offerResult(): Any? = OFFER_SUCCESS

    abstract fun onClosed(closed: Closed<*>)
}
