// Stand-in for RongIMClient of RongCloud IMLib (io.rong.imlib), which no registry serves: the connection to the IM
// server and the session of the connected user. The IM server is the backend stand-in's (stubs/server,
// OldConsult: im/...) at the app's own server address (the app_settings / server_address setting its requests use).
// connect hands the server the token: a blank or refused token is reported as incorrect, an unreachable server as
// a timeout. While connected, the user's messages are fetched from the server every second into the local store
// (io.rong.imlib.LocalStore); text messages are sent, and conversations marked read, through the server. All of
// it runs on the session's one network thread; callbacks and store changes come on the main thread. Typing status
// has nobody to go to.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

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
    /** How often the server is asked for new messages, in milliseconds. */
    private static final long SYNC_MS = 1000;

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile String appKey;
    private volatile String currentUserId;
    private volatile String token;
    /** The session's network thread; null without a session. */
    private volatile ScheduledExecutorService io;
    /** Server ids of the messages already in the store, and the highest one fetched. */
    private final Set<Integer> known = Collections.synchronizedSet(new HashSet<>());
    private volatile int synced;

    /** The server refused the request (its code was not success). */
    private static final class Refused extends IOException {
        Refused(String message) {
            super(message);
        }
    }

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
            LocalStore.getInstance().reset();
            INSTANCE.logout();
        }
        INSTANCE.context = app;
        INSTANCE.appKey = appKey;
    }

    /** timeLimit (seconds, 0 for none) is not used: the server is asked with fixed timeouts. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        if (INSTANCE.appKey == null) {
            throw new IllegalStateException("RongIM.init must run before connect");
        }
        if (token == null || token.trim().isEmpty()) {
            INSTANCE.mainHandler.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        INSTANCE.endSession();
        ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "rong-im");
            t.setDaemon(true);
            return t;
        });
        INSTANCE.io = io;
        io.execute(() -> {
            ConnectionErrorCode error;
            try {
                String userId = ((JSONObject) INSTANCE.call("im/connect", new JSONObject().put("token", token))).getString("userId");
                INSTANCE.mainHandler.post(() -> {
                    if (INSTANCE.io != io) {
                        return;
                    }
                    INSTANCE.token = token;
                    INSTANCE.currentUserId = userId;
                    io.scheduleWithFixedDelay(() -> INSTANCE.sync(io), 0, SYNC_MS, TimeUnit.MILLISECONDS);
                    callback.onSuccess(userId);
                });
                return;
            } catch (Refused e) {
                error = ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
            } catch (IOException | JSONException | ClassCastException e) {
                error = ConnectionErrorCode.RC_CONNECT_TIMEOUT;
            }
            ConnectionErrorCode reported = error;
            INSTANCE.mainHandler.post(() -> {
                if (INSTANCE.io == io) {
                    INSTANCE.endSession();
                    callback.onError(reported);
                }
            });
        });
    }

    /** Ends the session and forgets its messages. */
    public void logout() {
        endSession();
        currentUserId = null;
        token = null;
        LocalStore.getInstance().clear();
    }

    private void endSession() {
        ScheduledExecutorService old = io;
        io = null;
        if (old != null) {
            old.shutdownNow();
        }
        known.clear();
        synced = 0;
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

    /** Tells the other side that this user is typing; the server has no typing status to pass on. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /**
     * Not a RongCloud member (IMCenter's send): hands a text message in the store to the server, which gives it its
     * id and time; a failure marks it failed. [done] runs on the main thread afterwards.
     */
    public void send(Message message, Runnable done) {
        ScheduledExecutorService session = io;
        String t = token;
        if (session == null || t == null || !(message.getContent() instanceof TextMessage)) {
            message.setSendFailed(session == null || t == null);
            mainHandler.post(done);
            return;
        }
        session.execute(() -> {
            try {
                MessageContent content = message.getContent();
                JSONObject sent = (JSONObject) call("im/send", new JSONObject().put("token", t)
                        .put("targetId", message.getTargetId()).put("objectName", message.getObjectName())
                        .put("content", ((TextMessage) content).getContent()).put("extra", content.getExtra()));
                known.add(sent.getInt("id"));
                message.setUId(String.valueOf(sent.getInt("id")));
                message.setSentTime(sent.getLong("sentTime"));
            } catch (IOException | JSONException | ClassCastException e) {
                message.setSendFailed(true);
            }
            mainHandler.post(done);
        });
    }

    /** Not a RongCloud member (LocalStore's clearUnread): tells the server the conversation has been read. */
    void markRead(Conversation.ConversationType type, String targetId) {
        ScheduledExecutorService session = io;
        String t = token;
        if (session == null || t == null) {
            return;
        }
        session.execute(() -> {
            try {
                call("im/read", new JSONObject().put("token", t).put("targetId", targetId));
            } catch (IOException | JSONException e) {
                // the messages stay unread on the server; the next read marks them
            }
        });
    }

    /** Fetches the messages after the last one fetched and puts those not yet known into the store. */
    private void sync(ScheduledExecutorService session) {
        String me = currentUserId;
        try {
            JSONArray list = (JSONArray) call("im/sync", new JSONObject().put("token", token).put("since", synced));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                int id = o.getInt("id");
                synced = Math.max(synced, id);
                if (!known.add(id)) {
                    continue;
                }
                String from = o.getString("from");
                MessageContent content = TextMessage.obtain(o.getString("content"));
                content.setExtra(o.isNull("extra") ? null : o.getString("extra"));
                Message message = Message.obtain(from.equals(me) ? o.getString("to") : from,
                        Conversation.ConversationType.PRIVATE, content);
                message.setUId(String.valueOf(id));
                message.setSenderUserId(from);
                message.setSentTime(o.getLong("sentTime"));
                boolean unread = !from.equals(me) && !o.getBoolean("read");
                mainHandler.post(() -> {
                    if (io == session) {
                        LocalStore.getInstance().add(message, unread);
                    }
                });
            }
        } catch (IOException | JSONException | ClassCastException e) {
            // the next round asks again
        }
    }

    /** POSTs [body] as JSON to [path] of the app's server; the answer's data (null, a JSONObject or a JSONArray). */
    private Object call(String path, JSONObject body) throws IOException, JSONException {
        String base = context == null ? null
                : context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("server_address", null);
        if (base == null) {
            throw new IOException("no server address");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
        try {
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String text;
            try (InputStream in = c.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject answer = new JSONObject(text);
            if (answer.getInt("code") != 1) {
                throw new Refused(answer.optString("message"));
            }
            return answer.isNull("data") ? null : answer.get("data");
        } finally {
            c.disconnect();
        }
    }
}
