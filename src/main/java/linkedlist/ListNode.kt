package linkedlist

/**
 * A node of a circular doubly linked list. A list is held through a head node; an empty head, like
 * a node outside any list, links to itself.
 */
open class ListNode {
    @JvmField
    var next: ListNode = this

    @JvmField
    var prev: ListNode = this

    /** Links [node] in just before this node, which for a head means at the end of its list. */
    fun addLast(node: ListNode) {
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
    }

    /** Unlinks this node; false when it was in no list. */
    fun remove(): Boolean {
        if (next === this) return false
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        return true
    }
}
