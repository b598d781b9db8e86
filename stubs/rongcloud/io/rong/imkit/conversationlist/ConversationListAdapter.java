// Stand-in for ConversationListAdapter of RongCloud IMKit (io.rong.imkit.conversationlist), which no registry
// serves: the adapter of a conversation list, its rows drawn by the shared providers of
// RongConfigCenter.conversationListConfig(); a tap or long tap on a row goes to the behaviour listener set with
// RongIM.setConversationListBehaviorListener (there is no conversation screen of the kit's own to open).
package io.rong.imkit.conversationlist;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;

public class ConversationListAdapter extends BaseAdapter<BaseUiConversation> {

    public ConversationListAdapter() {
        super(RongConfigCenter.conversationListConfig().getProviderManager(), null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseUiConversation item = getItem(position - getHeadersCount());
        if (item == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            ConversationListBehaviorListener behaviour = RongIM.getConversationListBehaviorListener();
            if (behaviour != null) {
                behaviour.onConversationClick(v.getContext(), v, item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            ConversationListBehaviorListener behaviour = RongIM.getConversationListBehaviorListener();
            return behaviour != null && behaviour.onConversationLongClick(v.getContext(), v, item);
        });
    }
}
