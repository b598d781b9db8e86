// Not a RongCloud class: the in-memory message store behind the IMLib/IMKit stand-ins (io.rong.*), standing in
// for IMLib's local database: the messages sent and those RongIMClient fetches from the IM server. It keeps the
// messages of each conversation of the current session in order, gives them local ids, counts unread messages
// (those not sent by the current user and not yet read), tells the server when a conversation has been read, and
// tells listeners of every change on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public final class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new LinkedHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private int lastMessageId;

    private LocalStore() {
    }

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /**
     * Stores a message at the end of its conversation: gives it the next local id, the current time if it has
     * none, and the current user as sender if it has none. A message from someone else counts as unread.
     */
    public Message add(Message message) {
        return add(message, null);
    }

    /** As add, with [isUnread] saying whether the message counts as unread (null: when someone else sent it). */
    public Message add(Message message, Boolean isUnread) {
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            if (message.getSentTime() == 0) {
                message.setSentTime(System.currentTimeMillis());
            }
            String me = RongIMClient.getInstance().getCurrentUserId();
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(me);
            }
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            list.add(message);
            if (isUnread != null ? isUnread : !Objects.equals(message.getSenderUserId(), me)) {
                Integer count = unread.get(key);
                unread.put(key, count == null ? 1 : count + 1);
            }
        }
        notifyListeners();
        return message;
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized Message getMessage(int messageId) {
        for (List<Message> list : messages.values()) {
            for (Message message : list) {
                if (message.getMessageId() == messageId) {
                    return message;
                }
            }
        }
        return null;
    }

    /** One entry per conversation, the most recent first. */
    public synchronized List<Conversation> getConversations() {
        List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : messages.entrySet()) {
            List<Message> list = entry.getValue();
            Message latest = list.get(list.size() - 1);
            Integer count = unread.get(entry.getKey());
            result.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest,
                    count == null ? 0 : count));
        }
        result.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    /** Marks every message of the conversation as read. */
    public void clearUnread(Conversation.ConversationType type, String targetId) {
        Integer removed;
        synchronized (this) {
            removed = unread.remove(key(type, targetId));
        }
        if (removed != null) {
            RongIMClient.getInstance().markRead(type, targetId);
            notifyListeners();
        }
    }

    /** A stored message has changed (it was sent, or sending failed). */
    public void changed() {
        notifyListeners();
    }

    /** Forgets everything (the session ended). */
    public void clear() {
        synchronized (this) {
            messages.clear();
            unread.clear();
        }
        notifyListeners();
    }

    /** A new process: nothing stored and nobody listening. */
    public void reset() {
        synchronized (this) {
            messages.clear();
            unread.clear();
        }
        listeners.clear();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Runnable listener : listeners) {
                listener.run();
            }
        } else {
            mainHandler.post(this::notifyListeners);
        }
    }
}
