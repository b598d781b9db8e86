// Stand-in for RongIM of RongCloud IMKit (io.rong.imkit), which no registry serves: the kit's entry points. init
// keeps the application and app key, connect and logout go to the IMLib stand-in (RongIMClient: the session with
// the backend stand-in's IM server), and the conversation list's behaviour listener is kept here for
// the conversation list to ask.
package io.rong.imkit;

import android.app.Application;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** A different application than before (a new process) starts with no user info known. */
    public static void init(Application application, String appKey) {
        if (application != RongIMClient.getInstance().getContext()) {
            RongUserInfoManager.getInstance().clear();
        }
        RongIMClient.init(application, appKey);
    }

    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, timeLimit, callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /** The listener set above, or null (used by the conversation list). */
    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }
}
