// Stand-in for DefaultInterceptor of RongCloud IMKit (io.rong.imkit.notification), which no registry serves: the
// interceptor that keeps every default (notify, normal priority, default channel and tap action).
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor implements NotificationConfig.Interceptor {

    @Override
    public NotificationChannel onRegisterChannel(NotificationChannel defaultChannel) {
        return defaultChannel;
    }

    @Override
    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    @Override
    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    @Override
    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }
}
