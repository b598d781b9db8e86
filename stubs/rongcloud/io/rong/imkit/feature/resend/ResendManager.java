// Stand-in for ResendManager of RongCloud IMKit (io.rong.imkit.feature.resend), which no registry serves: which
// messages wait to be resent: those in the in-memory store (io.rong.imlib.LocalStore) whose sending failed.
package io.rong.imkit.feature.resend;

import io.rong.imlib.LocalStore;
import io.rong.imlib.model.Message;

public class ResendManager {

    private static final ResendManager INSTANCE = new ResendManager();

    private ResendManager() {
    }

    public static ResendManager getInstance() {
        return INSTANCE;
    }

    public boolean needResend(int messageId) {
        Message message = LocalStore.getInstance().getMessage(messageId);
        return message != null && message.isSendFailed();
    }
}
