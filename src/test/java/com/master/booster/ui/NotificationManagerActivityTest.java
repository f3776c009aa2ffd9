/*
 * Tests the notification screens by feeding posts straight into a NotificationListener service and
 * then reading the activities' views. Access is granted by writing the listener into the
 * enabled_notification_listeners secure setting. The first test shows the screen goes by that
 * setting, not by the result code, since the same RESULT_OK gives different outcomes. post adds
 * each notification to the shadow's active list and calls onNotificationPosted by hand, because
 * Robolectric does not deliver posts to a listener on its own. Results can arrive later, so open
 * and waitFor sleep and idle the main looper until a condition holds before anything is read.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sq.qljw.qljwsq.sc.R;

import hs.NotificationCleanTracker;
import hs.NotificationHelper;
import hs.NotificationListener;
import hs.WhiteListApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerActivityTest {
    private Application app;
    private NotificationListener listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Created before each test so that every post goes to a fresh service instance.
        listener = Robolectric.setupService(NotificationListener.class);
        // Runs before every test, so each test starts right after this call rather than with
        // whatever a previous test left in the tracker.
        NotificationCleanTracker.getInstance(app).onCleaned();
    }

    /**
     * Uses the flattened component name, the same form Android keeps in this setting for enabled
     * listeners.
     */
    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    /**
     * Every post uses id 1, a null tag and uid 0, so two posts from one package are alike apart
     * from their Notification object.
     */
    private void post(String packageName, int flags) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Hi").setContentText("news").build();
        // ORs the flags in, so FLAG_ONGOING_EVENT adds to the builder's own flags rather than
        // replacing them.
        notification.flags |= flags;
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0);
        shadowOf(listener).addActiveNotification(sbn);
        // The shadow list must hold the notification before the callback runs, because the
        // listener's view of the active notifications, and any cancel it makes, work on that list.
        listener.onNotificationPosted(sbn);
    }

    private int barNotifications() {
        // Counts notifications posted through this app's own NotificationManager, not the ones
        // handed to the listener.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Polls up to 300 times at 10 ms, about 3 seconds, idling the main looper each round so work
     * posted back to the main thread runs; the final assert fails the test if the condition never
     * becomes true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Callers read the lists only after view lp has turned GONE, which this waits for.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.setupActivity(screen);
        waitFor(() -> activity.findViewById(R.id.lp).getVisibility() == View.GONE);
        return activity;
    }

    private static int count(Activity activity, int listId) {
        return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void askingForAccessOpensSettingsAndTheGuide() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(NotificationManagerActivity.class);
        // Without access granted, kl is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kl).getVisibility());
        activity.findViewById(R.id.kj).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        // The guide is started with a delay, so the looper is moved on 100 ms before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        LottieAnimationView animation = Robolectric.buildActivity(NotificationPermissionActivity.class, guide)
                .setup().get().findViewById(R.id.la);
        waitFor(() -> animation.getFrame() > 0); // it plays

        // Still no access, so a RESULT_OK result alone gives the failure toast, whose spelling the
        // assert keeps as shown.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("Request permisson failure", ShadowToast.getTextOfLatestToast());
        grantAccess();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.kl).getVisibility());
    }

    @Test
    public void takenNotificationsAreListedByNotificationAndByApp() throws InterruptedException {
        grantAccess();
        Activity empty = open(NotificationManagerActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.g3).getVisibility());
        // With nothing taken, the empty view g3 shows and ey is disabled.
        assertTrue(!empty.findViewById(R.id.ey).isEnabled());

        post("com.example.chat", Notification.FLAG_ONGOING_EVENT); // stays
        post(app.getPackageName(), 0); // stays
        post("com.example.chat", 0);
        post("com.example.chat", 0);
        // Of the four posts, the ongoing one and the one from this app stay; the two plain chat
        // posts are taken out of the active list.
        assertEquals(2, listener.getActiveNotifications().length);
        assertTrue(shadowOf(app).hasReceiverForIntent(shadowOf(app).getBroadcastIntents().get(0)));
        // One notification of the app's own is posted after the posts are taken.
        assertEquals(1, barNotifications());

        Activity activity = open(NotificationManagerActivity.class);
        // Both taken chat posts are listed one by one, while the by-app view (kc, after clicking
        // ky) folds them into one group for com.example.chat.
        assertEquals(2, count(activity, R.id.kf));
        activity.findViewById(R.id.ky).performClick();
        ExpandableListView groups = activity.findViewById(R.id.kc);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.kf).getVisibility());
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void cleaningDropsTheNotificationsForGood() throws InterruptedException {
        grantAccess();
        post("com.example.chat", 0);
        post("com.example.mail", 0);
        Activity activity = open(NotificationManagerActivity.class);
        View clean = activity.findViewById(R.id.ey);
        clean.performClick();
        // Ignoring the second tap keeps the cleaned count at 2 rather than a second pass.
        clean.performClick(); // a fast second tap is ignored
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ka).getVisibility());
        LottieAnimationView animation = activity.findViewById(R.id.k9);
        waitFor(() -> animation.getComposition() != null);
        // Two seconds of looper time let the delayed result views appear after the animation has
        // loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("2 notifications cleaned", ((TextView) activity.findViewById(R.id.kp)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.k_).getVisibility());
        assertEquals(0, count(activity, R.id.kf));
        assertEquals(0, barNotifications());
        // Reopening shows the empty view again, so cleaning is not undone by a fresh load.
        assertEquals(View.VISIBLE, open(NotificationManagerActivity.class).findViewById(R.id.g3).getVisibility());
    }

    @Test
    public void whiteListedAppsKeepTheirNotifications() throws InterruptedException {
        // Installs two packages with labels, which the white list later shows in label order with
        // Chat first.
        for (String name : new String[]{"Chat", "Mail"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        grantAccess();
        Activity manager = open(NotificationManagerActivity.class);
        ((ViewGroup) manager.findViewById(R.id.q7)).getChildAt(1).performClick();
        // The second child of q7 starts the white-list screen, whose intent is then used to build
        // it.
        Activity whiteList = Robolectric.buildActivity(NotificationWhiteListActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        waitFor(() -> whiteList.findViewById(R.id.lp).getVisibility() == View.GONE);
        AdapterView<?> apps = whiteList.findViewById(R.id.ko);
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Chat", ((WhiteListApp) apps.getAdapter().getItem(0)).label);
        // Clicking the first row white-lists com.example.chat.
        apps.getAdapter().getView(0, null, apps).performClick();

        post("com.example.chat", 0);
        post("com.example.mail", 0);
        // Only the mail post is taken, while the white-listed chat post stays active in the
        // listener.
        assertEquals(1, NotificationHelper.getInstance(app).getNotifications(app).size());
        assertEquals("com.example.chat", listener.getActiveNotifications()[0].getPackageName());
        AdapterView<?> reopened = open(NotificationWhiteListActivity.class).findViewById(R.id.ko);
        // A fresh white-list screen still marks Chat, so the choice outlives the activity that
        // made it.
        assertTrue(((WhiteListApp) reopened.getAdapter().getItem(0)).whiteListed);
    }
}
