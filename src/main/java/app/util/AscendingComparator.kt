/*
 * Singleton comparator ordering values ascending by their own compareTo, with DescendingComparator
 * as its reverse.
 */
package app.util

/**
 * 排序规则，升序
 */
object AscendingComparator : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> {
        return DescendingComparator
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

}
