// Stand-in for IMCenter of RongCloud IMKit (io.rong.imkit), which no registry serves: the application context
// and message sending. The message, with the sender's cached user info attached, goes into the in-memory store
// (io.rong.imlib.LocalStore) at once; a text message then goes to the IM server (RongIMClient.send), other
// contents (images) stay on the phone. It is marked as failed when no session is open or the server refuses it;
// the callback hears after. The push content and data are for the server's push and are not used.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.LocalStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    private IMCenter() {
    }

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /** The application given to RongIM.init. */
    public Context getContext() {
        return RongIMClient.getInstance().getContext();
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        MessageContent content = message.getContent();
        if (me != null && content != null && content.getUserInfo() == null) {
            content.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(me));
        }
        message.setSendFailed(me == null);
        LocalStore.getInstance().add(message);
        RongIMClient.getInstance().send(message, () -> {
            LocalStore.getInstance().changed();
            if (callback != null) {
                if (message.isSendFailed()) {
                    callback.onError(message);
                } else {
                    callback.onSuccess(message);
                }
            }
        });
    }
}
