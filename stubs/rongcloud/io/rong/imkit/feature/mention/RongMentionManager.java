// Stand-in for RongMentionManager of RongCloud IMKit (io.rong.imkit.feature.mention), which no registry serves:
// @-mentions. The input bar here has no way to pick a user to mention, so there is never a mention to attach to
// an outgoing message and onSendToggleClick has nothing to do.
package io.rong.imkit.feature.mention;

import android.widget.EditText;

import io.rong.imlib.model.Message;

public class RongMentionManager {

    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private RongMentionManager() {
    }

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void onSendToggleClick(Message message, EditText editText) {
    }
}
