/*
 * Hands out one shared instance that reads the battery level each time it is asked, and keeps no
 * state of its own.
 */
package hs;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.master.booster.BoostApplication;

public class BatteryInfo {
    private static final BatteryInfo instance = new BatteryInfo();

    public static BatteryInfo getInstance() {
        return instance;
    }

    /**
     * The battery level as a 0..1 fraction, from the last battery broadcast; 0 when there is none.
     */
    public float getPercent() {
        // Registering a null receiver for the sticky battery broadcast only returns its last
        // Intent and leaves nothing registered. It needs BoostApplication to have run onCreate.
        Intent battery = BoostApplication.getInstance().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        // The level divided by the scale, so 45 of 100 gives 0.45. Missing extras default to 0 and
        // 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
