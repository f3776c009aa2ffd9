package hs;

import android.os.SystemClock;
import android.view.View;

public class ClickUtils {
    private static final long minInterval = 500;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * True for a second tap on the same view within half a second of the one before.
     */
    public static boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // The identity hash, not getId, so views without ids are still told apart.
        int viewId = System.identityHashCode(view);
        // Every call records this tap, so a third quick tap on the same view also counts as fast.
        boolean fast = viewId == lastViewId && now - lastClickTime < minInterval;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
