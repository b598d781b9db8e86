/*
 * A conversation fragment that uses MyMessageListAdapter, created with this fragment, as its
 * message list adapter.
 */
package com.pelnonix.yunwei.home.ask

import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.conversation.MessageListAdapter
import io.rong.imkit.widget.adapter.IViewProviderListener

class MyConversationFragment : ConversationFragment() {

    override fun onResolveAdapter(): MessageListAdapter {
        return MyMessageListAdapter(this)
    }
}
