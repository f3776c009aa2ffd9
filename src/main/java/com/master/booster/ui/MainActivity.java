/*
 * The launcher screen: each button starts the screen at the same index in a second array, and all
 * clicks go through one listener.
 */
package com.master.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sq.qljw.qljwsq.sc.R;

import hs.BaseActivity;

/**
 * The launcher: a button for each screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * buttons and screens are parallel arrays, where entry i of one pairs with entry i of the
     * other, so both must keep the same order and length.
     */
    private static final int[] buttons = {R.id.device_status, R.id.notification_manager, R.id.notification_clean};
    private static final Class<?>[] screens = {MyDeviceStatusActivity.class, NotificationManagerActivity.class,
            NotificationCleanActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view's id against every button. For example, a tap on
        // notification_manager, at index 1, starts NotificationManagerActivity.
        for (int i = 0; i < buttons.length; i++) {
            if (view.getId() == buttons[i]) {
                startActivity(new Intent(this, screens[i]));
            }
        }
    }
}
