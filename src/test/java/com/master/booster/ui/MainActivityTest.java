/*
 * Starts MainActivity under Robolectric, clicks each button in turn, and checks that the matching
 * screen's Intent was started. It then launches the last started Intent, for the clean screen, and
 * checks that screen's content view text.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sq.qljw.qljwsq.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachButtonOpensItsScreen() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Mirrors MainActivity's arrays, so both must keep the same order.
        int[] buttons = {R.id.device_status, R.id.notification_manager, R.id.notification_clean};
        Class<?>[] screens = {MyDeviceStatusActivity.class, NotificationManagerActivity.class, NotificationCleanActivity.class};
        Intent started = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest recorded Intent off the queue, so each click
            // is checked on its own.
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        Activity clean = Robolectric.buildActivity(NotificationCleanActivity.class, started).setup().get();
        // Expects the clean screen's whole content view to be a TextView with exactly this text.
        assertEquals("Clean notifications", ((TextView) shadowOf(clean).getContentView()).getText().toString());
    }
}
