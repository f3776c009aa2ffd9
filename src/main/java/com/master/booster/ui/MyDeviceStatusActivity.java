/*
 * Fills a device status screen once, in onCreate, with readings taken at that moment. It shows
 * battery, memory and external storage usage as progress bars, build strings, camera resolutions,
 * CPU details, screen size and density, and a set of yes/no feature rows. Most values come from
 * the DeviceInfoManager singleton obtained through BoostApplication, and BatteryInfo, CameraInfo
 * and ScreenUtils supply the rest. initViews calls the show methods in a fixed order, and
 * showMemoryDetails depends on storageSizes, which only showStorage fills. Rows with no data are
 * hidden rather than left blank, such as unmounted storage, a camera permission not granted or an
 * empty CPU hardware string.
 */
package com.master.booster.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.booster.BoostApplication;
import com.master.booster.view.TopBarView;
import com.sq.qljw.qljwsq.sc.R;

import hs.AppConfig;
import hs.BaseActivity;
import hs.BatteryInfo;
import hs.CameraInfo;
import hs.DeviceInfoManager;
import hs.ScreenUtils;
import hs.SizeFormatter;

import java.util.Map;

public class MyDeviceStatusActivity extends BaseActivity {
    private static final String logTag = "MyDeviceStatusActivity";
    /**
     * Filled by showStorage only when external storage is mounted: index 0 is total, 1 is
     * available and 2 is used bytes, the order the debug log prints them in. Otherwise it stays
     * null, and showMemoryDetails checks for that.
     */
    private long[] storageSizes;
    /**
     * Read from the launching intent and left at 0 when there is no intent or the extra is absent.
     */
    private int fullscreenFlag = 0;
    /**
     * Public so that callers building the launching intent can use the same extra name that
     * onCreate reads.
     */
    public static final String fullscreenAdKey = "fullscreen_adkey";

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(false);
        setContentView(R.layout.am);

        Intent intent = getIntent();
        // Guards the extra lookup; without an intent, fullscreenFlag keeps its default of 0.
        if (intent != null) {
            fullscreenFlag = intent.getIntExtra(fullscreenAdKey,0);
        }

        initViews();
    }

    private void initViews() {
        TopBarView topBarView = findViewById(R.id.q7);
        topBarView.setWhiteTheme();
        topBarView.setAvoidShowInStatusBar();

        showBattery();
        showMemory();
        // Must run before showMemoryDetails, because that method reads the storageSizes array this
        // call fills and skips its storage text while the array is still null.
        showStorage();
        showDeviceInfo();
        showCpuInfo();
        showMemoryDetails();
        showScreenInfo();
        showPermissionStatus();
        showFeatureStatus();
    }

    /**
     * The level from BatteryInfo is scaled by 100 and truncated, so 0.876 becomes 87, which sets
     * both the bar progress and the "87%" label.
     */
    private void showBattery() {
        ProgressBar progressBar = findViewById(R.id.el);
        TextView textView = findViewById(R.id.en);
        float batteryPercent = BatteryInfo.getInstance().getPercent();
        int batteryLevel = (int) (batteryPercent * 100);

        // Below 50 the bar uses drawable c2, and at 50 or above it uses f3; the memory and storage
        // bars use the same threshold and drawables.
        if (batteryLevel < 50) {
            progressBar.setProgressDrawable(getResources().
                    getDrawable(R.drawable.c2));
        } else {
            progressBar.setProgressDrawable(getResources().
                    getDrawable(R.drawable.f3));
        }

        progressBar.setProgress(batteryLevel);
        textView.setText(batteryLevel + "%");
    }

    /**
     * The label shows used and total RAM, with used computed as total minus available, while the
     * bar level comes separately from getMemoryUsage, scaled by 100 and truncated.
     */
    private void showMemory() {
        ProgressBar progressBar = findViewById(R.id.lx);
        TextView memoryTextView = findViewById(R.id.lz);

        String titleString = getString(R.string.gf);
        long memoryTotal = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getTotalMemory();
        long memoryUsed =
                memoryTotal - DeviceInfoManager.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        String memoryUsedStr = SizeFormatter.formatSize(memoryUsed);
        String memoryTotalStr = SizeFormatter.formatSize(memoryTotal);
        // String gf is a format with two placeholders, filled with the formatted used size first
        // and the total second.
        String memoryStr = String.format(titleString,
                memoryUsedStr,memoryTotalStr);
        float memoryPercent =
                DeviceInfoManager.getInstance(BoostApplication.getInstance()).getMemoryUsage();
        int memoryLevel = (int) (memoryPercent * 100);

        memoryTextView.setText(memoryStr);

        if (memoryLevel < 50) {
            progressBar.setProgressDrawable(getResources().
                    getDrawable(R.drawable.c2));
        } else {
            progressBar.setProgressDrawable(getResources().
                    getDrawable(R.drawable.f3));
        }

        progressBar.setProgress(memoryLevel);
    }

    /**
     * The row is shown only when external storage reports MEDIA_MOUNTED; in any other state the
     * whole row ou is hidden and storageSizes is left null.
     */
    private void showStorage() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            storageSizes = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getStorageSizes();
            ProgressBar progressBar = findViewById(R.id.ov);
            TextView storageTextView = findViewById(R.id.ox);

            String titleString = getString(R.string.hv);
            String storageUsedStr = SizeFormatter.formatSize(storageSizes[2]);
            String storageTotalStr = SizeFormatter.formatSize(storageSizes[0]);
            String storageStr = String.format(titleString,
                    storageUsedStr,storageTotalStr);
            // Used over total as a fraction: for example, 32 GB used of 64 GB gives 0.5, which
            // becomes level 50 and so takes the f3 drawable.
            float storagePercent =
                    (float) storageSizes[2] / (float) storageSizes[0];

            storageTextView.setText(storageStr);

            int storageLevel = (int) (storagePercent * 100);

            if (storageLevel < 50) {
                progressBar.setProgressDrawable(getResources().
                        getDrawable(R.drawable.c2));
            } else {
                progressBar.setProgressDrawable(getResources().
                        getDrawable(R.drawable.f3));
            }

            progressBar.setProgress(storageLevel);

            // Debug-only log of all three entries of storageSizes.
            if (AppConfig.DEBUG) {
                Log.d(logTag,
                        "totalSize:" + storageSizes[0] + ",availableSize:" + storageSizes[1] + ",usedSize:" + storageSizes[2]);
            }
        } else {
            RelativeLayout storageLayout =
                    findViewById(R.id.ou);
            storageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the manufacturer in upper case followed by the model, the Android release string and
     * Build.DISPLAY.
     */
    private void showDeviceInfo() {
        TextView brandTextView = findViewById(R.id.lf);
        TextView androidVersionTextView = findViewById(R.id.ap);
        TextView securityPatchTextView = findViewById(R.id.m_);
        TextView buildNumberTextView = findViewById(R.id.gn);

        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        String androidVersion = Build.VERSION.RELEASE;
        String buildNumber = Build.DISPLAY;

        androidVersionTextView.setText("Android " + androidVersion);
        // For example, manufacturer "xyz" and model "M1" display as "XYZ M1".
        brandTextView.setText(brand.toUpperCase() + " " + model);
        buildNumberTextView.setText(buildNumber);

        LinearLayout securityLayout = findViewById(R.id.hm);

        // Layout hm is always hidden here, whatever the device reports.
        securityLayout.setVisibility(View.GONE);

        // The result of isCameraSupported picks between strings gr and f8 for the view held in
        // securityPatchTextView.
        boolean isCameraSupported =
                DeviceInfoManager.getInstance(BoostApplication.getInstance()).isCameraSupported();

        if (isCameraSupported) {
            securityPatchTextView.
                    setText(getString(R.string.gr));
        } else {
            securityPatchTextView.
                    setText(getString(R.string.f8));
        }

        boolean hasCameraPermission = false;

        // The camera resolution rows appear only when the CAMERA runtime permission is already
        // granted; this screen never requests it, and without it both rows bp and gr are hidden.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            hasCameraPermission = true;
        }

        if (hasCameraPermission) {
            showCameraInfo();
        } else {
            View backCameraView = findViewById(R.id.bp);
            View frontCameraView = findViewById(R.id.gr);
            backCameraView.setVisibility(View.GONE);
            frontCameraView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the back and front camera rows from CameraInfo; this class reaches it only through
     * showDeviceInfo, after the permission check.
     */
    public void showCameraInfo() {
        TextView backCameraTextView = findViewById(R.id.bq);
        TextView frontCameraTextView = findViewById(R.id.gs);

        int backCameraId = CameraInfo.getBackCameraId();

        // The back row is shown only when getBackCameraId returns exactly 0, and its resolution is
        // read for camera 0; any other id, including a negative one, hides layout bp.
        if (backCameraId == 0) {
            String resolutionString = CameraInfo.getResolution(0);
            backCameraTextView.setText(resolutionString);
        } else {
            LinearLayout backCameraLayout = findViewById(R.id.bp);
            backCameraLayout.setVisibility(View.GONE);
        }

        int frontCameraId = CameraInfo.getFrontCameraId();

        // Likewise, the front row needs getFrontCameraId to return exactly 1; any other value
        // hides layout gr.
        if (frontCameraId == 1) {
            String resolutionString = CameraInfo.getResolution(1);
            frontCameraTextView.setText(resolutionString);
        } else {
            LinearLayout frontCameraLayout = findViewById(R.id.gr);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The name and core count come from the map returned by getCpuInfo, and the frequency label
     * shows getMaxCpuFrequency exactly as returned.
     */
    private void showCpuInfo() {
        LinearLayout cpuHardwareLayout = findViewById(R.id.eb);
        TextView cpuHardwareTextView = findViewById(R.id.ea);
        TextView cpuNameTextView = findViewById(R.id.ee);
        TextView cpuCoresTextView = findViewById(R.id.e9);
        TextView cpuFrequencyTextView = findViewById(R.id.e_);

        // This log is not wrapped in AppConfig.DEBUG, so in every build it runs and calls each of
        // the four DeviceInfoManager getters once more, on top of the calls below.
        Log.d(logTag, "cpuName:" + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuInfo()
                + ",:" + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuCores()
                + ",maxFrequency:" + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getMaxCpuFrequency()
                + ",minFrequency:" + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getMinCpuFrequency());
        final Map<String, String> cpuInfo =
                DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuInfo();
        cpuNameTextView.setText(cpuInfo.get("cpu_name"));
        // The core count gets " Cores" appended, so a map value of "8" shows as "8 Cores".
        cpuCoresTextView.setText(cpuInfo.get("cpu_cores") + " Cores");

        if (AppConfig.DEBUG) {
            Log.d(logTag, "cpu_hardware：" + cpuInfo.get("cpu_hardware"));
        }


        // TextUtils.isEmpty treats both a missing key (null) and an empty string as absent; in
        // either case the whole hardware row eb is hidden.
        if (!TextUtils.isEmpty(cpuInfo.get("cpu_hardware"))) {
            cpuHardwareTextView.setText(cpuInfo.get("cpu_hardware"));
        } else {
            cpuHardwareLayout.setVisibility(View.GONE);
        }

        cpuFrequencyTextView.
                setText(DeviceInfoManager.getInstance(BoostApplication.getInstance()).getMaxCpuFrequency());
    }

    /**
     * Detail rows for RAM and storage in whole megabytes: each string takes the free or available
     * amount as a bare number and the total with an "MB" suffix.
     */
    public void showMemoryDetails() {
        TextView memoryTextView = findViewById(R.id.ly);
        TextView storageTextView = findViewById(R.id.m9);
        TextView storageDescTextView = findViewById(R.id.my);
        long memoryTotal = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getTotalMemory();
        // For example, 3,221,225,472 bytes of RAM becomes 3072, shown as "3072MB".
        long memoryTotalMB = bytesToMb(memoryTotal);
        long memoryFree = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        long memoryFreeMB = bytesToMb(memoryFree);

        String memoryStr = String.format(getString(R.string.gh),
                memoryFreeMB + "",memoryTotalMB + "MB");
        memoryTextView.setText(memoryStr);

        // storage sizes are only read while external storage is mounted
        if (storageSizes == null) {
            return;
        }

        long storageTotalMB = bytesToMb(storageSizes[0]);
        long storageAvailableMB = bytesToMb(storageSizes[1]);
        String storageStr = String.format(getString(R.string.gp),
                storageAvailableMB + "",storageTotalMB + "MB");
        storageTextView.setText(storageStr);
        // The same storage string is written to both m9 and my.
        storageDescTextView.setText(storageStr);
    }

    /**
     * Integer division by 1024 twice truncates toward zero, so 1,572,864 bytes gives 1 and
     * anything under 1,048,576 gives 0.
     */
    private long bytesToMb(long value) {
        return value / 1024 / 1024;
    }

    /**
     * Resolution comes from ScreenUtils with the navigation bar height added to the height;
     * density is shown in dots per inch.
     */
    private void showScreenInfo() {
        TextView resolutionTextView = findViewById(R.id.ms);
        TextView densityTextView = findViewById(R.id.mq);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight();
        int navigationBarHeight = getNavigationBarHeight(this);

        // the reported height excludes the navigation bar
        screenHeight += navigationBarHeight;
        // For example, a reported 1080 by 2160 with a 126 pixel bar is shown through format h2 as
        // 1080 by 2286, width first.
        String resolutionStr = String.format(getString(R.string.h2), screenWidth + "", screenHeight + "");
        resolutionTextView.setText(resolutionStr);

        int density = ScreenUtils.getDensityDpi();
        String densityStr = density + " DPI";
        densityTextView.setText(densityStr);
    }

    /**
     * Shows string il when canViewRunningApps returns true and f9 otherwise; showFeatureStatus
     * uses the same pair of strings.
     */
    public void showPermissionStatus() {
        TextView permissionTextView = findViewById(R.id.mr);
        boolean hasPermissionToViewRunningApps =
                DeviceInfoManager.getInstance(BoostApplication.getInstance()).canViewRunningApps(this);
        if (hasPermissionToViewRunningApps) {
            permissionTextView.setText(getString(R.string.il));
        } else {
            permissionTextView.setText(getString(R.string.f9));
        }
    }

    /**
     * Public and static, so it needs only a Context. It returns 0 when the framework defines no
     * config_showNavigationBar resource, otherwise the pixel size of navigation_bar_height.
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().
                getIdentifier("config_showNavigationBar", "bool", "android");

        // getIdentifier returns 0 only when the resource is not defined; the bool's own value is
        // never read here.
        if (id != 0) {
            int identifier = context.getResources().
                    getIdentifier("navigation_bar_height", "dimen", "android");
            // These two logs are not behind AppConfig.DEBUG; the first prints the resource id, the
            // second the resolved pixel size.
            Log.d(logTag, "height：" + identifier);
            Log.d(logTag, "height：" + context.getResources().getDimensionPixelSize(identifier));
            return  context.getResources().
                    getDimensionPixelSize(identifier);
        } else {
            return 0;
        }
    }

    /**
     * hasFeature is asked with codes 1, 2, 3, 4, 5 and 7, and each answer picks between strings il
     * and f9 for its own view.
     */
    private void showFeatureStatus() {
        TextView wifiTextView = findViewById(R.id.l);
        TextView bluetoothTextView = findViewById(R.id.j4);
        TextView cameraTextView = findViewById(R.id.l0);
        TextView gpsTextView = findViewById(R.id.hd);
        TextView mobileNetworkTextView = findViewById(R.id.in);
        TextView gravitySensorTextView = findViewById(R.id.ft);
        TextView flashlightTextView = findViewById(R.id.ph);

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(1)) {
            wifiTextView.setText(getString(R.string.il));
        } else {
            wifiTextView.setText(getString(R.string.f9));
        }

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(2)) {
            bluetoothTextView.setText(getString(R.string.il));
        } else {
            bluetoothTextView.setText(getString(R.string.f9));
        }

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(3)) {
            cameraTextView.setText(getString(R.string.il));
        } else {
            cameraTextView.setText(getString(R.string.f9));
        }

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(4)) {
            gpsTextView.setText(getString(R.string.il));
        } else {
            gpsTextView.setText(getString(R.string.f9));
        }

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(5)) {
            mobileNetworkTextView.setText(getString(R.string.il));
        } else {
            mobileNetworkTextView.setText(getString(R.string.f9));
        }

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).hasFeature(7)) {
            flashlightTextView.setText(getString(R.string.il));
        } else {
            flashlightTextView.setText(getString(R.string.f9));
        }
    }
}
