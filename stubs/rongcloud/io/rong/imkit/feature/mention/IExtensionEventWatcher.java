// Stand-in for IExtensionEventWatcher of RongCloud IMKit (io.rong.imkit.feature.mention), which no registry
// serves: hears of input-bar events.
package io.rong.imkit.feature.mention;

import io.rong.imlib.model.Message;

public interface IExtensionEventWatcher {

    /** The send button was pressed for this message, before it is sent. */
    void onSendToggleClick(Message message);
}
