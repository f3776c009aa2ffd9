/*
 * Shows layout ai, with no behaviour of its own beyond what BaseActivity's onCreate supplies.
 */
package com.master.booster.ui;

import android.os.Bundle;

import com.sq.qljw.qljwsq.sc.R;

import hs.BaseActivity;

public class NotificationCleanActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
    }
}
