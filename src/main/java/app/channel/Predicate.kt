package app.channel

/**
 * A predicate on the given element.
 */
internal interface Predicate<E> {
    /**
     * Returns true when the given element matches.
     */
    fun test(element: E): Boolean
}
