// Stand-in for ConversationListViewModel of RongCloud IMKit (io.rong.imkit.conversationlist.viewmodel), which no
// registry serves: the conversations of the in-memory store (io.rong.imlib.LocalStore), most recent first, as
// LiveData that follows the store and the user info (each conversation's portrait is its target's).
package io.rong.imkit.conversationlist.viewmodel;

import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.LocalStore;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListViewModel extends ViewModel {

    private final MutableLiveData<List<BaseUiConversation>> conversations = new MutableLiveData<>();
    private final Runnable refresh = this::refresh;

    public ConversationListViewModel() {
        LocalStore.getInstance().addListener(refresh);
        RongUserInfoManager.getInstance().addListener(refresh);
        refresh();
    }

    public LiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversations;
    }

    private void refresh() {
        List<BaseUiConversation> list = new ArrayList<>();
        for (Conversation conversation : LocalStore.getInstance().getConversations()) {
            UserInfo target = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            Uri portrait = target == null ? null : target.getPortraitUri();
            conversation.setPortraitUrl(portrait == null ? null : portrait.toString());
            list.add(new BaseUiConversation(conversation));
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            conversations.setValue(list);
        } else {
            conversations.postValue(list);
        }
    }

    @Override
    protected void onCleared() {
        LocalStore.getInstance().removeListener(refresh);
        RongUserInfoManager.getInstance().removeListener(refresh);
    }
}
