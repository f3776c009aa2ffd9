package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
        int[] buttons = {R.id.device_status, R.id.notification_manager, R.id.notification_clean};
        Class<?>[] screens = {MyDeviceStatusActivity.class, NotificationManagerActivity.class, NotificationCleanActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cleanScreenShowsItsLayout() {
        Activity clean = Robolectric.setupActivity(NotificationCleanActivity.class);
        View content = ((ViewGroup) clean.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Clean notifications", ((TextView) content).getText().toString());
    }
}
