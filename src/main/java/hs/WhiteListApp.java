package hs;

import android.graphics.drawable.Drawable;

/**
 * An installed app, and whether its notifications are left alone.
 */
public class WhiteListApp {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    /**
     * Mutable so a tap can flip it without rebuilding the list; the stored list is in
     * NotificationHelper's preferences.
     */
    public boolean whiteListed;

    public WhiteListApp(String packageName, String label, Drawable icon, boolean whiteListed) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.whiteListed = whiteListed;
    }
}
