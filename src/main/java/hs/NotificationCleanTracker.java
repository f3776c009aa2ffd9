/*
 * Wraps the application context, and onCleaned empties NotificationHelper's held list. getInstance
 * makes a new tracker on each call.
 */
package hs;

import android.content.Context;

public class NotificationCleanTracker {
    private final Context context;

    private NotificationCleanTracker(Context context) {
        this.context = context;
    }

    public static NotificationCleanTracker getInstance(Context context) {
        return new NotificationCleanTracker(context.getApplicationContext());
    }

    /** The held notifications are gone for good once cleaned. */
    public void onCleaned() {
        NotificationHelper.getInstance(context).clear();
    }
}
