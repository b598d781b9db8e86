// Stand-in for NotificationConfig of RongCloud IMKit (io.rong.imkit.notification), which no registry serves:
// holds the interceptor that shapes the notifications of incoming messages. No notification is posted here for
// incoming messages (they show in the conversation and its list); the interceptor is only kept.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class NotificationConfig {

    /** Decides about the notification of an incoming message. */
    public interface Interceptor {
        /** The channel to post on, given the kit's default one. */
        NotificationChannel onRegisterChannel(NotificationChannel defaultChannel);

        boolean isHighPriorityMessage(Message message);

        /** True: post no notification for this message. */
        boolean isNotificationIntercepted(Message message);

        /** What a tap on the notification opens, given the kit's default and the intent behind it. */
        PendingIntent onPendingIntent(PendingIntent defaultPendingIntent, Intent notificationEntry);
    }

    private Interceptor interceptor = new DefaultInterceptor();

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}
