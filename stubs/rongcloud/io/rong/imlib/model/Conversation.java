// Stand-in for Conversation of RongCloud IMLib (io.rong.imlib.model), which no registry serves: a summary of one
// conversation (type + target id) as the in-memory store (io.rong.imlib.LocalStore) sees it: its latest
// message, that message's sender and time, the unread count, and a portrait URL the kit fills in from the user
// info it has for the target.
package io.rong.imlib.model;

public class Conversation {

    /** The kinds of conversation; the app only has one-to-one chats. */
    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private final int unreadMessageCount;
    private String portraitUrl;

    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The payload of the latest message. */
    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    /** Who sent the latest message. */
    public String getSenderUserId() {
        return latest == null ? null : latest.getSenderUserId();
    }

    /** When the latest message was sent, in milliseconds since the epoch. */
    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
