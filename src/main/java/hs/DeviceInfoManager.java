/*
 * Reads the device's memory, storage, CPU and hardware features on demand for a status screen.
 * Each memory getter asks ActivityManager for a fresh snapshot. Storage comes from StatFs on
 * external storage. CPU name, hardware and frequencies come from /proc and sysfs files, and any
 * part that can't be read falls back to the "unknown" string. Feature checks map small integer
 * codes to PackageManager feature names through a fixed table.
 */
package hs;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.sq.qljw.qljwsq.sc.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's memory, storage, CPU and features as they are now; it keeps nothing but the
 * context, so getInstance hands out a fresh one.
 */
public class DeviceInfoManager {
    /** Feature codes 1..7 as the status screen asks for them; 6 is never asked for. */
    private static final String[] features = {null, PackageManager.FEATURE_WIFI,
            PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_CAMERA,
            PackageManager.FEATURE_LOCATION_GPS, PackageManager.FEATURE_TELEPHONY, null,
            PackageManager.FEATURE_CAMERA_FLASH};
    private final Context context;

    private DeviceInfoManager(Context context) {
        this.context = context;
    }

    public static DeviceInfoManager getInstance(Context context) {
        // Keeps the application context rather than the caller's, so a manager held past an
        // activity's life does not keep that activity.
        return new DeviceInfoManager(context.getApplicationContext());
    }

    /**
     * Fills a new MemoryInfo on each call. Values from separate getters can therefore come from
     * different moments.
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    public long getAvailableMemory() {
        return getMemoryInfo().availMem;
    }

    /** The used share of memory, 0..1. */
    public float getMemoryUsage() {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        // Uses one snapshot for both numbers. For example, 1 GB available of 4 GB total gives 1 -
        // 0.25 = 0.75.
        return 1 - (float) memoryInfo.availMem / memoryInfo.totalMem;
    }

    /** External storage in bytes: {total, available, used}. */
    public long[] getStorageSizes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = statFs.getTotalBytes();
        long available = statFs.getAvailableBytes();
        // Used is derived rather than read: with 64 GB total and 20 GB available, the array is {64
        // GB, 20 GB, 44 GB}.
        return new long[]{total, available, total - available};
    }

    public boolean isCameraSupported() {
        // Code 3 selects FEATURE_CAMERA in the features table.
        return hasFeature(3);
    }

    public boolean hasFeature(int code) {
        // Codes past the table's end, and the null slots at 0 and 6, give false without asking
        // PackageManager.
        return code < features.length && features[code] != null
                && context.getPackageManager().hasSystemFeature(features[code]);
    }

    /** cpu_name and cpu_hardware from /proc/cpuinfo, cpu_cores from the core count. */
    public Map<String, String> getCpuInfo() {
        Map<String, String> cpuInfo = new HashMap<String, String>();
        // The defaults go in first, so they stand when the file can't be read. cpu_hardware is
        // present only if a Hardware line is found.
        cpuInfo.put("cpu_name", context.getString(R.string.unknown));
        cpuInfo.put("cpu_cores", String.valueOf(getCpuCores()));
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 2 keeps any later colons in the value. "model name : X" splits into
                // "model name " and " X", and trimming fixes both.
                String[] pair = line.split(":", 2);
                if (pair.length < 2) {
                    continue;
                }
                String key = pair[0].trim();
                // Both keys write cpu_name, so a later matching line overwrites an earlier one.
                if (key.equals("model name") || key.equals("Processor")) {
                    cpuInfo.put("cpu_name", pair[1].trim());
                } else if (key.equals("Hardware")) {
                    cpuInfo.put("cpu_hardware", pair[1].trim());
                }
            }
        } catch (IOException e) {
            // the defaults stand
        }
        return cpuInfo;
    }

    public int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest frequency any core reaches, e.g. "2.84 GHz". */
    public String getMaxCpuFrequency() {
        return readCpuFrequency("cpuinfo_max_freq", true);
    }

    /** The lowest frequency any core runs at. */
    public String getMinCpuFrequency() {
        return readCpuFrequency("cpuinfo_min_freq", false);
    }

    private String readCpuFrequency(String file, boolean highest) {
        long found = -1;
        // Reads one file per core, cpu0 up to the core count less one.
        for (int core = 0; core < getCpuCores(); core++) {
            File path = new File("/sys/devices/system/cpu/cpu" + core + "/cpufreq/" + file);
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                // A missing file throws IOException. An empty file gives a null line, and
                // non-numeric text fails to parse. Either way the RuntimeException catch below
                // takes it, and the core is skipped.
                long khz = Long.parseLong(reader.readLine().trim());
                // found starts at -1, so the first readable core seeds it, and later cores replace
                // it only when higher (max) or lower (min).
                if (found < 0 || (highest ? khz > found : khz < found)) {
                    found = khz;
                }
            } catch (IOException | RuntimeException e) {
                // this core doesn't tell
            }
        }
        if (found < 0) {
            return context.getString(R.string.unknown);
        }
        // The files hold kHz, so 2841600 becomes 2841600 / 1000000 = 2.84 GHz.
        return String.format(Locale.US, "%.2f GHz", found / 1000000f);
    }

    /** Whether usage access ("view running apps") is granted to the app. */
    public boolean canViewRunningApps(Context context) {
        // Uses the context passed in, not the stored field.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT and every other mode give false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
