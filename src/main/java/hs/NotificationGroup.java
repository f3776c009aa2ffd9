package hs;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's taken notifications.
 */
public class NotificationGroup {
    public final String appName;
    public final List<NotificationItem> items = new ArrayList<NotificationItem>();

    public NotificationGroup(String appName) {
        this.appName = appName;
    }
}
