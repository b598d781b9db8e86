// Stand-in for the extension configuration type of RongCloud IMKit (io.rong.imkit.conversation.extension), which
// no registry serves: what the input bar offers beyond text (plugins, emoji). The input bar here offers only
// text and the add-image button, so nothing is read from it.
package io.rong.imkit.conversation.extension;

public interface IExtensionConfig {
}
