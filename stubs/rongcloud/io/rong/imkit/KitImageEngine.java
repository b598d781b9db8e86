// Stand-in for the image engine interface of RongCloud IMKit (io.rong.imkit), which no registry serves: how the
// kit loads portraits into its conversation list and conversation rows.
package io.rong.imkit;

import android.content.Context;
import android.widget.ImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface KitImageEngine {

    void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation);

    void loadConversationPortrait(Context context, String url, ImageView imageView, Message message);
}
