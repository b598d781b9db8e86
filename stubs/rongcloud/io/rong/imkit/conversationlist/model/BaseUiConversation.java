// Stand-in for BaseUiConversation of RongCloud IMKit (io.rong.imkit.conversationlist.model), which no registry
// serves: a conversation as a list row shows it: the conversation and the summary of its latest message.
package io.rong.imkit.conversationlist.model;

import android.text.SpannableString;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class BaseUiConversation {

    public Conversation mCore;
    public SpannableString mConversationContent;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
        MessageContent latest = conversation.getLatestMessage();
        mConversationContent = new SpannableString(latest == null ? "" : latest.getSummary());
    }
}
