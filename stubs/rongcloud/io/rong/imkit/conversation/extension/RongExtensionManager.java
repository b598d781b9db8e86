// Stand-in for RongExtensionManager of RongCloud IMKit (io.rong.imkit.conversation.extension), which no registry
// serves: keeps the app's extension configuration and the watchers of input-bar events. No extension module
// here registers a watcher, so the list stays empty.
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.feature.mention.IExtensionEventWatcher;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionEventWatcher> watchers = new ArrayList<>();
    private IExtensionConfig extensionConfig;

    private RongExtensionManager() {
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public IExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public void setExtensionConfig(IExtensionConfig extensionConfig) {
        this.extensionConfig = extensionConfig;
    }

    public List<IExtensionEventWatcher> getExtensionEventWatcher() {
        return watchers;
    }
}
