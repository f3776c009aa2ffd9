/*
 * One process-wide store of the notifications that NotificationListener takes, plus a white list
 * kept in SharedPreferences. add puts each new item at the front, so the list runs newest first.
 * getNotificationGroups folds it by package, keeping that order. The list lives only in memory,
 * and its methods are synchronized so the listener service and screens can use it from different
 * threads. White-list methods are static and read or write preferences directly, and
 * NotificationListener checks them before calling add.
 */
package hs;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the notifications that NotificationListener has taken, newest first, and keeps the white
 * list of apps whose notifications are left alone.
 */
public class NotificationHelper {
    private static final String whiteListPrefs = "notification_white_list";
    private static final String whiteListKey = "packages";
    /**
     * getInstance ignores its context and always returns this one object.
     */
    private static final NotificationHelper instance = new NotificationHelper();
    private final List<NotificationItem> notifications = new ArrayList<NotificationItem>();

    public static NotificationHelper getInstance(Context context) {
        return instance;
    }

    /** True when the app's NotificationListener has notification access. */
    public static boolean isNotificationListenerEnabled(Context context) {
        // The secure setting holds flattened component names separated by colons.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName listener = new ComponentName(context, NotificationListener.class);
        for (String name : enabled.split(":")) {
            // unflattenFromString gives null for a malformed entry, and equals(null) is false, so
            // such entries are just skipped.
            if (listener.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public synchronized void add(Context context, StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        String appName = packageName;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Falls back to the package name when the app can't be found.
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // keep the package name
        }
        // Either extra may be absent, and then it becomes an empty string.
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        // Inserting at index 0 keeps the list newest first.
        notifications.add(0, new NotificationItem(packageName, appName,
                title == null ? "" : title.toString(), text == null ? "" : text.toString(), sbn.getPostTime()));
    }

    public synchronized List<NotificationItem> getNotifications(Context context) {
        // A copy, so callers can iterate it while the listener keeps adding.
        return new ArrayList<NotificationItem>(notifications);
    }

    /** The same notifications by app, the app with the newest one first. */
    public synchronized List<NotificationGroup> getNotificationGroups(Context context) {
        // LinkedHashMap keeps first-seen order. With items [A2, B1, A1], newest first, the result
        // is A:[A2, A1] and then B:[B1].
        Map<String, NotificationGroup> groups = new LinkedHashMap<String, NotificationGroup>();
        for (NotificationItem item : notifications) {
            NotificationGroup group = groups.get(item.packageName);
            if (group == null) {
                group = new NotificationGroup(item.appName);
                groups.put(item.packageName, group);
            }
            group.items.add(item);
        }
        return new ArrayList<NotificationGroup>(groups.values());
    }

    /**
     * Package-private, and reached through NotificationCleanTracker.onCleaned.
     */
    synchronized void clear() {
        notifications.clear();
    }

    /**
     * The installed apps but this one, each marked on or off the white list;
     * withoutSystemApps leaves out the system's own apps.
     */
    public List<WhiteListApp> getWhiteListApps(Context context, PackageManager packageManager, boolean withoutSystemApps) {
        Set<String> whiteList = getWhiteList(context);
        List<WhiteListApp> apps = new ArrayList<WhiteListApp>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Skips this app itself. With withoutSystemApps set, it also skips anything with
            // FLAG_SYSTEM.
            if (info.packageName.equals(context.getPackageName())
                    || (withoutSystemApps && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            apps.add(new WhiteListApp(info.packageName, packageManager.getApplicationLabel(info).toString(),
                    packageManager.getApplicationIcon(info), whiteList.contains(info.packageName)));
        }
        return apps;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(whiteListPrefs, Context.MODE_PRIVATE);
    }

    private static Set<String> getWhiteList(Context context) {
        // The set returned by getStringSet must not be modified, which is why setWhiteListed
        // copies it first.
        return getPrefs(context).getStringSet(whiteListKey, Collections.<String>emptySet());
    }

    public static boolean isWhiteListed(Context context, String packageName) {
        return getWhiteList(context).contains(packageName);
    }

    public static void setWhiteListed(Context context, String packageName, boolean whiteListed) {
        Set<String> whiteList = new HashSet<String>(getWhiteList(context));
        if (whiteListed) {
            whiteList.add(packageName);
        } else {
            whiteList.remove(packageName);
        }
        // apply writes in the background, while the in-memory preferences see the new set at once.
        getPrefs(context).edit().putStringSet(whiteListKey, whiteList).apply();
    }
}
