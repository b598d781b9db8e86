// Stand-in for RongIMClient of RongCloud IMLib (io.rong.imlib), which no registry serves: keeps the app key and
// the session of the connected user. There is no IM server here yet (a later issue), so connect does not send
// the token anywhere: a blank token is reported as incorrect, any other token opens a local session whose user
// id is the token itself, reported through the callback on the main thread. Typing status has nobody to go to.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;

public class RongIMClient {

    /** What connect reports. */
    public abstract static class ConnectCallback {
        /** The session is open for this user id. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** The local message database has been opened (or not). */
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    /** Why connect failed; the numbers are this stand-in's own. */
    public enum ConnectionErrorCode {
        RC_CONNECT_TIMEOUT(1),
        RC_CONN_TOKEN_INCORRECT(2);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Outcome of opening the local message database (the store here is in memory and never reports it). */
    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }

    /** Longest video the picture picker offers, in seconds. */
    private static final int VIDEO_LIMIT_TIME = 300;

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile String appKey;
    private volatile String currentUserId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and app key; connect refuses to run before it. A different application than before
     * (a new process) starts without a session or stored messages.
     */
    public static void init(Context context, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != INSTANCE.context) {
            INSTANCE.currentUserId = null;
            LocalStore.getInstance().clear();
        }
        INSTANCE.context = app;
        INSTANCE.appKey = appKey;
    }

    /** timeLimit (seconds, 0 for none) has no effect: nothing here waits on a network. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        if (INSTANCE.appKey == null) {
            throw new IllegalStateException("RongIM.init must run before connect");
        }
        if (token == null || token.trim().isEmpty()) {
            INSTANCE.mainHandler.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        INSTANCE.currentUserId = token;
        INSTANCE.mainHandler.post(() -> callback.onSuccess(token));
    }

    /** Ends the session and forgets its messages. */
    public void logout() {
        currentUserId = null;
        LocalStore.getInstance().clear();
    }

    public Context getContext() {
        return context;
    }

    /** The connected user's id, or null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public int getVideoLimitTime() {
        return VIDEO_LIMIT_TIME;
    }

    /** Tells the other side that this user is typing; there is no other side without the IM server. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }
}
