/*
 * Drives the device-status screen under Robolectric with fixed device readings and checks the text
 * and progress that its views show. setUp fakes each reading before any test runs: a sticky
 * battery broadcast, ActivityManager memory info, a mounted external store with registered StatFs
 * figures, the Wi-Fi and Bluetooth features, the usage-stats app-op, and two cameras with
 * picture-size lists. A test may change one input, such as storage state or camera permission,
 * before setupActivity. The assertions follow setupActivity directly, so the screen must have read
 * these values by then.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sq.qljw.qljwsq.sc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceStatusActivityTest {
    /**
     * Declared long so that products like 4096 * mb are computed in long; as ints, 4096 * 1048576
     * is 2^32 and would overflow to 0.
     */
    private static final long mb = 1024 * 1024;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sticky, so level 42 of scale 100 (expected on screen as 42%) still reaches a receiver
        // that registers after this call.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MB total and 1536 MB free leave 2560 MB used, which the first test expects as "2.50
        // GB / 4.00 GB".
        memory.totalMem = 4096 * mb;
        memory.availMem = 1536 * mb;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 64 GB in all, 40 GB of it available
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16384 * 1024, 10240 * 1024, 10240 * 1024);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        // Sets the usage-stats mode to MODE_ALLOWED for this app's own uid and package, so a
        // lookup of that mode for the app reads back as allowed.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The expected texts show that the larger size is picked wherever it is listed: first in
        // the list for camera 0, last for camera 1.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4032x3024,1920x1080");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "640x480,2592x1944");
    }

    /**
     * Registers camera info for the id in the shadow, then opens that camera, stores the
     * comma-separated sizes under the picture-size-values key that Camera.Parameters parses into
     * supported picture sizes, and releases it.
     */
    private void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", pictureSizes);
        camera.setParameters(parameters);
        camera.release();
    }

    /**
     * Fails with a ClassCastException if the view under the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDevice() {
        // Only this test grants CAMERA; the last test leaves it ungranted and expects both camera
        // rows to be GONE.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.setupActivity(MyDeviceStatusActivity.class);
        assertEquals("42%", text(activity, R.id.en));
        assertEquals(42, ((ProgressBar) activity.findViewById(R.id.el)).getProgress());
        assertEquals("Memory: 2.50 GB / 4.00 GB", text(activity, R.id.lz));
        assertEquals("Storage: 24.00 GB / 64.00 GB", text(activity, R.id.ox));
        assertEquals(37, ((ProgressBar) activity.findViewById(R.id.ov)).getProgress());
        assertEquals("40960MB free of 65536MB", text(activity, R.id.m9));
        assertEquals("4032 x 3024", text(activity, R.id.bq));
        assertEquals("2592 x 1944", text(activity, R.id.gs));
        // The two Yes and the one No line up with the two capabilities enabled in setUp and the
        // Bluetooth feature that is set off.
        assertEquals("Yes", text(activity, R.id.mr));
        assertEquals("Yes", text(activity, R.id.l));
        assertEquals("No", text(activity, R.id.j4));
    }

    @Test
    public void unmountedStorageHidesItsRowAndDetails() {
        // Overrides the mounted state from setUp, so storage details are expected to be empty
        // while the memory detail text is still filled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity activity = Robolectric.setupActivity(MyDeviceStatusActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.ou).getVisibility());
        assertEquals("", text(activity, R.id.m9));
        assertEquals("1536MB free of 4096MB", text(activity, R.id.ly));
    }

    @Test
    public void withoutCameraPermissionBothCameraRowsAreHidden() {
        Activity activity = Robolectric.setupActivity(MyDeviceStatusActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.bp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gr).getVisibility());
    }
}
