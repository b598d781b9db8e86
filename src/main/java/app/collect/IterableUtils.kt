/*
 * Gives an iterable's size if it is a Collection, otherwise 10.
 */
package app.collect

internal object IterableUtils {

    @JvmStatic
    fun Iterable<*>.sizeOrDefault(): Int {
        return if (this is Collection<*>) this.size else 10
    }
}
