// Stand-in for the row options of RongCloud IMKit's message providers (io.rong.imkit.conversation.messgelist.
// provider), which no registry serves: whether a row shows the sender's portrait and a bubble behind the
// content, and whether the content sits in the middle rather than on the sender's side.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean showContentBubble = true;
    public boolean centerInHorizontal = false;
}
