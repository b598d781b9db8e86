// Stand-in for MessageListAdapter of RongCloud IMKit (io.rong.imkit.conversation), which no registry serves: the
// adapter of a conversation's messages (oldest first) after any header rows. Which provider draws which payload
// is not set up: every message is drawn by a plain row, the payload's summary text in a bubble beside the
// sender's portrait.
package io.rong.imkit.conversation;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public class MessageListAdapter extends BaseAdapter<UiMessage> {

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        super(new ProviderManager<>(new PlainMessageProvider()), listener);
    }

    /** The plain row: the payload's summary as text. */
    private static final class PlainMessageProvider extends BaseMessageItemProvider<MessageContent> {

        @Override
        public Spannable getSummarySpannable(Context context, MessageContent content) {
            return new SpannableString(content == null ? "" : content.getSummary());
        }

        @Override
        public boolean isMessageViewType(MessageContent messageContent) {
            return true;
        }

        @Override
        protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(15);
            return new ViewHolder(parent.getContext(), text);
        }

        @Override
        protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MessageContent content,
                                                    UiMessage uiMessage, int position, List<UiMessage> list,
                                                    IViewProviderListener<UiMessage> listener) {
            ((TextView) holder.itemView).setText(getSummarySpannable(holder.getContext(), content));
        }
    }
}
