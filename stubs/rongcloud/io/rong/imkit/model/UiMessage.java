// Stand-in for UiMessage of RongCloud IMKit (io.rong.imkit.model), which no registry serves: a message as a
// conversation row shows it: the message, its sender's user info, and its sending state and progress.
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {

    /** Sent (or received). */
    public static final int STATE_NORMAL = 0;
    /** Sending failed; the message waits to be resent. */
    public static final int STATE_ERROR = 1;
    /** Still being sent (upload in progress). */
    public static final int STATE_PROGRESS = 2;

    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    /** The sender's known info, or an info with only the sender's id. */
    public UserInfo getUserInfo() {
        String sender = message.getSenderUserId();
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(sender);
        return info != null ? info : new UserInfo(sender, null, null);
    }

    /** One of the STATE_ values; sending is immediate here, so never STATE_PROGRESS. */
    public int getState() {
        return message.isSendFailed() ? STATE_ERROR : STATE_NORMAL;
    }

    /** Upload progress in percent. */
    public int getProgress() {
        return message.isSendFailed() ? 0 : 100;
    }
}
