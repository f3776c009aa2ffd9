/*
 * Keeps one ongoing status-bar notification in step with NotificationHelper's held list. Each
 * update counts the held notifications and either cancels the notification when there are none, or
 * posts it again with the count in its title and a tap target that opens
 * NotificationManagerActivity. On Android O and later it first creates a low-importance channel
 * for it.
 */
package hs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.master.booster.ui.NotificationManagerActivity;
import com.sq.qljw.qljwsq.sc.R;

/**
 * The app's own status-bar notification: how many notifications are held, opening the list.
 */
public class NotificationBarUpdater {
    /**
     * A fixed id, so every post replaces the same notification and cancel removes it.
     */
    private static final int notificationId = 1;
    private static final String channelId = "held_notifications";

    public static void update(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts a copy of the held list taken under NotificationHelper's lock.
        int count = NotificationHelper.getInstance(context).getNotifications(context).size();
        if (count == 0) {
            manager.cancel(notificationId);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every update. Creating a channel whose id already exists is allowed and
            // leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_UPDATE_CURRENT refreshes one PendingIntent in place. FLAG_IMMUTABLE is required
        // when targeting recent Android versions.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, NotificationManagerActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The held_notifications string takes the count as its format argument.
        manager.notify(notificationId, builder.setSmallIcon(R.drawable.da)
                .setContentTitle(context.getString(R.string.held_notifications, count))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }
}
