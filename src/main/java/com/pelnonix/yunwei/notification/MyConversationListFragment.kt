/*
 * Gives the conversation list a plain adapter, storing it in the inherited mAdapter field before
 * returning that same instance.
 */
package com.pelnonix.yunwei.notification

import io.rong.imkit.conversationlist.ConversationListAdapter
import io.rong.imkit.conversationlist.ConversationListFragment

class MyConversationListFragment : ConversationListFragment(){
    override fun onResolveAdapter(): ConversationListAdapter {
        mAdapter = ConversationListAdapter()
        return mAdapter
    }
}
