/*
 * Lists the device's notifications once the notification listener permission is enabled. Without
 * the permission it shows a prompt that opens the system listener settings, then rebuilds the
 * screen through setupContent if the user returns with it granted. NotificationHelper fetches
 * notifications and their groups on a background thread, and the results go to two adapters on the
 * main thread, with a radio group switching between the flat and the grouped list. The clear
 * button plays an animation, then empties the in-memory lists, shows the count and informs
 * NotificationCleanTracker and NotificationBarUpdater. A receiver registered only in the permitted
 * path re-applies list visibility on NOTIFICATION_POST_ACTION broadcasts.
 */
package com.master.booster.ui;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.master.booster.view.TopBarView;
import com.sq.qljw.qljwsq.sc.R;

import hs.AdLoader;
import hs.AppConfig;
import hs.BaseActivity;
import hs.ClickUtils;
import hs.NotificationBarUpdater;
import hs.NotificationCleanTracker;
import hs.NotificationGroup;
import hs.NotificationGroupAdapter;
import hs.NotificationHelper;
import hs.NotificationItem;
import hs.NotificationListAdapter;
import hs.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The log tag is taken from MainActivity's class name, so this screen's logs appear under that
     * name.
     */
    private static final String tag = MainActivity.class.getSimpleName();
    /**
     * onActivityResult matches this request code to recognise the return from the listener
     * settings screen.
     */
    private static final int notificationSettingsRequestCode = 100;
    private TopBarView topBar;
    private NotificationGroupAdapter expandableAdapter;
    private ListView appListView;
    private ExpandableListView groupListView;
    private NotificationListAdapter listAdapter;
    /**
     * Both lists start as empty ArrayLists in loadNotifications and are replaced by the background
     * fetch; onCleanFinished clears them in place.
     */
    private List<NotificationItem> notifications;
    private List<NotificationGroup> groups;
    private RelativeLayout listContainer;
    private LinearLayout emptyView;
    private TextView clearButton;
    private ProgressBar progressBar;

    /**
     * true shows the flat list appListView, false shows the grouped groupListView; it starts as
     * true.
     */
    private boolean showAppList = true;
    private RelativeLayout permissionLayout;
    private RelativeLayout contentLayout;
    /**
     * Non-null only when setupContent ran with the permission granted; onDestroy relies on that
     * when unregistering.
     */
    private NotificationReceiver postReceiver;

    /**
     * Intent action for the system notification listener settings screen.
     */
    private static final String notificationSettingsAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        setupContent();
    }

    /**
     * Runs from onCreate and again from onActivityResult once permission is granted, so each
     * branch sets the theme, the menu icon and which of the two layouts is visible rather than
     * relying on earlier state.
     */
    private void setupContent() {
        topBar = findViewById(R.id.q7);
        topBar.setMenuIcon(R.drawable.da);
        topBar.setOnMenuClickListener(view -> openWhiteList(view));
        permissionLayout = findViewById(R.id.kl);
        contentLayout = findViewById(R.id.kb);

        if (NotificationHelper.isNotificationListenerEnabled(this)) {
            setStatusBarColor(
                    getResources().getColor(R.color.cp));
            topBar.setBlackTheme();
            topBar.setMenuIcon(R.drawable.da);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.permissionLayout.setVisibility(View.GONE);
            // listen for newly posted notifications
            this.postReceiver = new NotificationReceiver();
            IntentFilter postFilter = new IntentFilter();
            postFilter.addAction("NOTIFICATION_POST_ACTION");
            // Registered before the lists are loaded, and it accepts only the action
            // NOTIFICATION_POST_ACTION.
            registerReceiver(this.postReceiver, postFilter);
            // initListViews must run before loadNotifications, because loading attaches adapters
            // to the views it looks up, and its callback uses progressBar, emptyView,
            // listContainer and clearButton.
            initListViews();
            loadNotifications();
        } else {
            setStatusBarColor(
                    getResources().getColor(R.color.f6));
            topBar.setWhiteTheme();
            topBar.setMenuIcon(R.drawable.db);
            permissionLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);

            // The prompt animation is scaled to 2 after it starts; the button below cancels it if
            // it is still running before leaving for settings.
            final LottieAnimationView animation = findViewById(R.id.k5);
            animation.playAnimation();
            animation.setScale(2);

           Button button = findViewById(R.id.kj);
           button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (animation.isAnimating()) {
                       animation.cancelAnimation();
                   }
                   openNotificationSettings();
               }
           });
        }
    }

    private void openWhiteList(View view) {
        startActivity(new Intent(this, NotificationWhiteListActivity.class));
    }

    private void openNotificationSettings() {

        // The guide is posted with a 100 ms delay while the settings screen starts right after, so
        // the guide activity launches after the settings one.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideDialogActivity.showNotificationGuide(NotificationManagerActivity.this);
            }
        }, 100);

        Intent intent = new Intent(notificationSettingsAction);
        startActivityForResult(intent,notificationSettingsRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // The listener state is checked again and resultCode is not read; a granted permission
        // refreshes the notification bar and rebuilds the screen in the permitted layout.
        if (requestCode == notificationSettingsRequestCode) {

            if (AppConfig.DEBUG) {
                Log.d(tag, "onActivityResult isNotificationListenerEnabled:" + NotificationHelper.isNotificationListenerEnabled(this));
            }

            if (NotificationHelper.isNotificationListenerEnabled(this)) {
                NotificationBarUpdater.update(this);

                setupContent();
            } else {
                Toast.makeText(this, "Request permisson failure", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The clear button starts disabled and stays so until a load finds at least one notification.
     */
    private void initListViews() {
        progressBar = findViewById(R.id.lp);
        appListView = findViewById(R.id.kf);
        groupListView = findViewById(R.id.kc);
        groupListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyView = findViewById(R.id.g3);
        listContainer = findViewById(R.id.dx);
        clearButton = findViewById(R.id.ey);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(this);
        updateListVisibility();

        RadioGroup radioGroup = findViewById(R.id.lw);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // R.id.ky selects the grouped list and R.id.kz the flat list; any other id leaves
                // showAppList unchanged, and visibility is re-applied either way.
                switch (checkedId) {
                    case R.id.ky:
                        showAppList = false;
                        break;
                    case R.id.kz:
                        showAppList = true;
                        break;
                }

                updateListVisibility();
            }
        });
    }

    /**
     * Switches only between the two list views; loadNotifications and onCleanFinished decide
     * whether their container or the empty view is visible.
     */
    private void updateListVisibility() {
        if (AppConfig.DEBUG) {
            Log.d(tag, "initListView");
        }

        if (showAppList) {
            appListView.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);

        } else {
            groupListView.setVisibility(View.VISIBLE);
            appListView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty adapters are attached first, so both lists have an adapter while the fetch runs in the
     * background.
     */
    private void loadNotifications() {
        notifications = new ArrayList<NotificationItem>();
        groups = new ArrayList<NotificationGroup>();
        listAdapter = new NotificationListAdapter(this);
        appListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        expandableAdapter = new NotificationGroupAdapter(this);
        groupListView.setAdapter(expandableAdapter);
        // Both results are fetched off the main thread and applied to the adapters only inside the
        // main-thread runnable, since Android views must be touched on the UI thread.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                groups = NotificationHelper.getInstance(NotificationManagerActivity.this).getNotificationGroups(NotificationManagerActivity.this);
                notifications = NotificationHelper.getInstance(NotificationManagerActivity.this).getNotifications(NotificationManagerActivity.this);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.setData(notifications);
                        expandableAdapter.setData(groups);
                        progressBar.setVisibility(View.GONE);
                        updateListVisibility();

                        // Emptiness is judged by the flat notification list only; with zero
                        // entries the empty view replaces the list container and clearing stays
                        // disabled.
                        if (notifications.size() == 0) {
                            clearButton.setEnabled(false);
                            emptyView.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                        } else {
                            clearButton.setEnabled(true);
                            listContainer.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // isFastDoubleClick filters rapid repeat taps, and only the clear button ey is acted on.
        if (!ClickUtils.isFastDoubleClick(view)) {
            if (view.getId() == R.id.ey) {

                // The content is swapped for layout ka while animation k9 plays, with the dark top
                // bar and the cp status bar colour.
                final RelativeLayout adLayout = findViewById(R.id.ka);
                contentLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);

                topBar.setBlackTheme();
                topBar.setMenuIcon(R.drawable.da);
                setStatusBarColor(
                        getResources().getColor(R.color.cp));

                LottieAnimationView animationView = findViewById(R.id.k9);
                animationView.playAnimation();
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (AppConfig.DEBUG) {
                            Log.d(tag, "onAnimationEnd");
                        }

                        // If the activity is finishing when the animation ends, the views are left
                        // as they are and no cleanup runs.
                        if (NotificationManagerActivity.this.isFinishing()) {
                            return;
                        }
                        adLayout.setVisibility(View.GONE);
                        onCleanFinished();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * The count is taken before clearing so the result text can report it: for example, 12
     * notifications give "12" in string fk.
     */
    private void onCleanFinished() {
        int size = notifications.size();
        notifications.clear();
        groups.clear();

        // Each adapter gets the now empty list, and both the empty view and the list container are
        // hidden, so only the result animation container k_ shows.
        if (listAdapter != null) {
            listAdapter.setData(notifications);
        }

        if (expandableAdapter != null) {
            expandableAdapter.setData(groups);
        }

        clearButton.setEnabled(false);
        emptyView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);

        View animationContainer = findViewById(R.id.k_);
        LottieAnimationView animationView = animationContainer.findViewById(R.id.gm);
        animationView.playAnimation();
        animationContainer.setVisibility(View.VISIBLE);

        // Switches to the white top bar and the f4 status colour for the result screen.
        topBar.setWhiteTheme();
        topBar.setMenuIcon(R.drawable.db);
        setStatusBarColor(
                getResources().getColor(R.color.f4));

        TextView textView = findViewById(R.id.kp);
        textView.setText(String.format(getResources().getString(R.string.fk), size + ""));
        // Once the result is shown, the clean is recorded with NotificationCleanTracker and the
        // notification bar is refreshed.
        NotificationCleanTracker.getInstance(this).onCleaned();
        NotificationBarUpdater.update(this);
    }

    /**
     * Requests ad slot 1 from AdLoader. A loaded view replaces the container's children, is
     * centred horizontally and makes the container visible, while errors, clicks and closes are
     * only logged in debug builds.
     */
    private void loadAd(final RelativeLayout container) {
        AdLoader.getInstance(this).loadAd(1, new AdLoader.AdListener() {
            @Override
            public void onAdLoaded(int i, View view) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                container.addView(view, layoutParams);
            }

            @Override
            public void onAdLoadedError(int i) {
                if (AppConfig.DEBUG) {
                    Log.d(tag, "onAdLoadedError key:" + i);
                }
            }

            @Override
            public void onAdClicked(int i) {
                if (AppConfig.DEBUG) {
                    Log.d(tag, "onAdClicked key:" + i);
                }
            }

            @Override
            public void onAdClosed(int i) {
                if (AppConfig.DEBUG) {
                    Log.d(tag, "onAdClosed key:" + i);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // postReceiver is null when the permission prompt was shown, and unregistering a receiver
        // that was never registered throws IllegalArgumentException, hence the check.
        if (this.postReceiver != null) {
            unregisterReceiver(this.postReceiver);
        }
    }

    /**
     * An inner class, so it can call updateListVisibility on its activity; it only re-applies list
     * visibility and does not reload the notification data.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConfig.DEBUG) {
                Log.d(tag, "action:" + intent.getAction());
            }

            if (intent.getAction().equals("NOTIFICATION_POST_ACTION")) {
                updateListVisibility();
            }
        }
    }
}
