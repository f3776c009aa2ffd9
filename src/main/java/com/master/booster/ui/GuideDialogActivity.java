package com.master.booster.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the guides that play over the system's settings screens.
 */
public class GuideDialogActivity {
    /** The notification-access guide: NotificationPermissionActivity, shown as a dialog. */
    public static void showNotificationGuide(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationPermissionActivity.class));
    }
}
