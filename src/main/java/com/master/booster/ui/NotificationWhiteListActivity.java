/*
 * Shows a list of apps from NotificationHelper's getWhiteListApps, loaded on a background thread
 * and handed to a WhiteListAdapter on the main thread; the progress bar is hidden once the data
 * arrives.
 */
package com.master.booster.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sq.qljw.qljwsq.sc.R;

import hs.BaseActivity;
import hs.NotificationHelper;
import hs.ThreadUtils;
import hs.WhiteListAdapter;
import hs.WhiteListApp;

import java.util.ArrayList;
import java.util.List;

public class NotificationWhiteListActivity extends BaseActivity {
    private ProgressBar progressBar;
    private ListView appList;
    private WhiteListAdapter adapter;
    /**
     * Starts empty and is replaced, not filled, by the background result before that result
     * reaches the adapter.
     */
    private List<WhiteListApp> apps = new ArrayList<WhiteListApp>();
    private PackageManager packageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        setStatusBarColor(
                getResources().getColor(R.color.cp));

        // Captured on the main thread before loadApps, because the background runnable passes it
        // to getWhiteListApps.
        packageManager = getPackageManager();

        // initViews must come first, since loadApps attaches the adapter to appList and its
        // callback hides progressBar.
        initViews();
        loadApps();
    }

    private void initViews() {
        progressBar = findViewById(R.id.lp);
        appList = findViewById(R.id.ko);
    }

    private void loadApps() {
        adapter = new WhiteListAdapter(this);
        appList.setAdapter(adapter);

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                apps = NotificationHelper.getInstance(NotificationWhiteListActivity.this).getWhiteListApps(NotificationWhiteListActivity.this,packageManager,true);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        adapter.setData(apps);
                    }
                });
            }
        });
    }
}
