/*
 * Abstract list node type adding no members to ListNode itself.
 */
package app.channel

import linkedlist.ListNode

internal abstract class LinkedNode : ListNode()
