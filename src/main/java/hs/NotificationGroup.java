/*
 * One app's held notifications under its display name, filled in list order by
 * NotificationHelper.getNotificationGroups.
 */
package hs;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroup {
    public final String appName;
    public final List<NotificationItem> items = new ArrayList<NotificationItem>();

    public NotificationGroup(String appName) {
        this.appName = appName;
    }
}
