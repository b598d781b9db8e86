package sentinel

import symbol.Symbol

/**
 * Markers the channels return or store in place of an element.
 */
object Sentinels {
    /** No element is stored. */
    @JvmField
    val EMPTY = Symbol("EMPTY")

    /** An offer was taken by a receiver or stored in the buffer. */
    @JvmField
    val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")

    /** A poll found nothing to take. */
    @JvmField
    val POLL_EMPTY = Symbol("POLL_EMPTY")
}
