package app.collect

/**
 * A [Sequence] that is backed by an [Iterable].
 */
internal class IterableSequence constructor(val iterable: Iterable<Any>) : Sequence<Any> {
    /**
     * Each call starts a fresh iterator, so the sequence repeats when the iterable does.
     */
    override fun iterator(): Iterator<Any> = iterable.iterator()
}
