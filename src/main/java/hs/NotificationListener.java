package hs;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The app's notification listener: takes each clearable notification that another app posts,
 * unless that app is on the white list, off the status bar and into NotificationHelper.
 */
public class NotificationListener extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Ongoing notifications, this app's own and those of white-listed apps stay on the status
        // bar.
        if (!sbn.isClearable() || sbn.getPackageName().equals(getPackageName())
                || NotificationHelper.isWhiteListed(this, sbn.getPackageName())) {
            return;
        }
        // The notification is stored, then cancelled; the broadcast then tells open screens, and
        // the status notification recounts.
        NotificationHelper.getInstance(this).add(this, sbn);
        cancelNotification(sbn.getKey());
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent("NOTIFICATION_POST_ACTION").setPackage(getPackageName()));
        NotificationBarUpdater.update(this);
    }
}
