// Stand-in for ConversationFragment of RongCloud IMKit (io.rong.imkit.conversation), which no registry serves: an
// androidx Fragment showing one conversation, built in code: the message list (header rows first, newest at the
// bottom) over the input bar (RongExtension), whose send button sends the typed text. Messages come from the
// in-memory store (io.rong.imlib.LocalStore) and the list follows it and the user info while started; showing
// the conversation marks it read. Messages from the other side come in through the store (RongIMClient fetches them).
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.LocalStore;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {

    protected RongExtension mRongExtension;
    protected MessageListAdapter mAdapter;
    private RecyclerView mList;
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private final Runnable mRefresh = this::refresh;

    /** Which conversation to show; may be called before the fragment is added. */
    public void initConversation(String targetId, Conversation.ConversationType conversationType, Bundle bundle) {
        mTargetId = targetId;
        mConversationType = conversationType;
        if (mList != null) {
            refresh();
            markRead();
        }
    }

    /** The adapter for the message list; subclasses may return their own. */
    protected MessageListAdapter onResolveAdapter() {
        return new MessageListAdapter(this);
    }

    private MessageListAdapter adapter() {
        if (mAdapter == null) {
            mAdapter = onResolveAdapter();
        }
        return mAdapter;
    }

    /** A row above the messages; may be called before the fragment is added. */
    public void addHeaderView(View view) {
        adapter().addHeaderView(view);
    }

    /** The input bar, once the view exists. */
    public RongExtension getRongExtension() {
        return mRongExtension;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new RecyclerView(requireContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(adapter());
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRongExtension = new RongExtension(requireContext());
        mRongExtension.findViewById(com.pelnonix.yunwei.R.id.input_send_message_btn)
                .setOnClickListener(v -> sendTypedText());
        root.addView(mRongExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalStore.getInstance().addListener(mRefresh);
        RongUserInfoManager.getInstance().addListener(mRefresh);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
    }

    @Override
    public void onStop() {
        LocalStore.getInstance().removeListener(mRefresh);
        RongUserInfoManager.getInstance().removeListener(mRefresh);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Lets the header views go to the next list when the view is built again.
        mList.setAdapter(null);
        mList = null;
        super.onDestroyView();
    }

    private void refresh() {
        List<UiMessage> items = new ArrayList<>();
        if (mTargetId != null) {
            for (Message message : LocalStore.getInstance().getMessages(mConversationType, mTargetId)) {
                items.add(new UiMessage(message));
            }
        }
        adapter().setData(items);
        if (mList != null && adapter().getItemCount() > 0) {
            mList.scrollToPosition(adapter().getItemCount() - 1);
        }
        if (isResumed()) {
            markRead();
        }
    }

    private void markRead() {
        if (mTargetId != null) {
            LocalStore.getInstance().clearUnread(mConversationType, mTargetId);
        }
    }

    /** The send button's own action: sends the typed text, if any, and empties the box. */
    private void sendTypedText() {
        EditText edit = mRongExtension.getInputEditText();
        String text = edit.getText().toString();
        if (mTargetId == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        edit.setText("");
        IMCenter.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)),
                null, null, null);
    }
}
