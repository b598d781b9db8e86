/*
 * Walks an array front to back, one element per next call, turning out-of-range reads into
 * NoSuchElementException.
 */
package app.reflect

import java.util.NoSuchElementException

class ArrayIterator<T>(array: Array<T>) : Iterator<T> {
    private val array: Array<T>
    private var index: Int = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // This undoes the post-increment, so index stays at size and hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    init {
        this.array = array
    }

}
