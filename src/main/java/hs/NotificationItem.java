package hs;

/**
 * A notification that the app has taken from the status bar.
 */
public class NotificationItem {
    public final String packageName;
    public final String appName;
    public final String title;
    public final String text;
    /**
     * Post time in milliseconds since the epoch, from StatusBarNotification.getPostTime.
     */
    public final long time;

    public NotificationItem(String packageName, String appName, String title, String text, long time) {
        this.packageName = packageName;
        this.appName = appName;
        this.title = title;
        this.text = text;
        this.time = time;
    }
}
