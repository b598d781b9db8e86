/*
 * Singleton comparator ordering values descending by swapping compareTo's operands, with
 * AscendingComparator as its reverse.
 */
package app.util

/**
 * 排序规则，降序
 */
object DescendingComparator :Comparator<Comparable<Any>>{
    override fun reversed(): Comparator<Comparable<Any>> {
        return AscendingComparator
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

}
