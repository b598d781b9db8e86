// Stand-in for RongConfigCenter of RongCloud IMKit (io.rong.imkit.config), which no registry serves: the kit's
// shared configuration: features (image engine), notifications, conversation list (row providers).
package io.rong.imkit.config;

import io.rong.imkit.notification.NotificationConfig;

public final class RongConfigCenter {

    private static final FeatureConfig FEATURE_CONFIG = new FeatureConfig();
    private static final NotificationConfig NOTIFICATION_CONFIG = new NotificationConfig();
    private static final ConversationListConfig CONVERSATION_LIST_CONFIG = new ConversationListConfig();

    private RongConfigCenter() {
    }

    public static FeatureConfig featureConfig() {
        return FEATURE_CONFIG;
    }

    public static NotificationConfig notificationConfig() {
        return NOTIFICATION_CONFIG;
    }

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST_CONFIG;
    }
}
