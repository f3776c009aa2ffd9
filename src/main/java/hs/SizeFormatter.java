package hs;

import java.util.Locale;

public class SizeFormatter {
    private static final String[] units = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes in the largest unit of 1024 that keeps the value at 1 or more, e.g. 1536 is "1.50 KB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // Stops at TB, so larger sizes show as many TB, e.g. "2048.00 TB"; negative sizes stay in
        // B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
