// Replacement for the maker's boost library (not available): byte sizes as "<number> <unit>".
package com.talvivia.android.boostlibrary.utils;

import java.util.Locale;

/**
 * Formats byte counts as a number and a unit separated by exactly one space, with a '.' decimal
 * point whatever the device locale: "0 B", "512 B", "1.5 KB", "120.3 MB", "1.25 GB". Callers split
 * the text at the space and parse the number part.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + " B";
        }
        String pattern = unit == UNITS.length - 1 ? "%.2f %s" : "%.1f %s";
        return String.format(Locale.US, pattern, value, UNITS[unit]);
    }
}
