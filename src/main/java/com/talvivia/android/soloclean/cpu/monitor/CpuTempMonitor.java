/*
 * read starts a new background thread on each call, which asks readTemperature for a value and
 * posts it to the main looper. readTemperature tries the path saved in AppSettings first, then
 * each entry of candidatePaths in order, saving the first path that yields a plausible value.
 * readFile turns a file's first line into degrees through readLine, which returns null for any
 * unreadable file, so every failure falls through to the next candidate rather than throwing.
 */
package com.talvivia.android.soloclean.cpu.monitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the CPU temperature in degrees Celsius from the kernel's thermal files. The file that gave
 * a reading is kept in AppSettings, so later reads go straight to it.
 */
public final class CpuTempMonitor {
    private static final String THERMAL_DIR = "/sys/class/thermal";
    private static final String[] OTHER_PATHS = {
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
            "/sys/class/hwmon/hwmon0/device/temp1_input",
            "/sys/class/i2c-adapter/i2c-4/4-004c/temperature"
    };

    public interface TempCallback {
        void onTemperature(double temperature);
    }

    private CpuTempMonitor() {
    }

    /**
     * Reads off the main thread and calls back on the main thread. Without any readable file the
     * callback is not called.
     */
    public static void read(final TempCallback callback) {
        // The handler is bound to the main looper, not the caller's thread, so the callback runs
        // on the main thread whichever thread calls read.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, so overlapping reads run in parallel and each may write
        // the saved path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Double temperature = readTemperature();
                if (temperature == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTemperature(temperature);
                    }
                });
            }
        }, "CpuTempMonitor").start();
    }

    private static Double readTemperature() {
        AppSettings settings = AppSettings.getInstance();
        String savedPath = settings.getCpuTempPath();
        // An empty or missing saved path goes straight to the scan; if the saved file no longer
        // gives a value, the scan runs and a working path replaces it.
        if (!TextUtils.isEmpty(savedPath)) {
            Double temperature = readFile(savedPath);
            if (temperature != null) {
                return temperature;
            }
        }
        for (String path : candidatePaths()) {
            Double temperature = readFile(path);
            if (temperature != null) {
                // Only the path is saved, so the next call reads one file instead of listing every
                // thermal zone again.
                settings.setCpuTempPath(path);
                return temperature;
            }
        }
        return null;
    }

    /**
     * Thermal zones whose type names the CPU come first, then the other zones, then a few
     * vendor-specific files.
     */
    private static List<String> candidatePaths() {
        List<String> cpuZones = new ArrayList<>();
        List<String> otherZones = new ArrayList<>();
        // listFiles gives null when the directory is missing or unreadable; then only the fixed
        // OTHER_PATHS are tried.
        File[] zones = new File(THERMAL_DIR).listFiles();
        if (zones != null) {
            for (File zone : zones) {
                // Only entries whose name starts with thermal_zone are treated as zones;
                // everything else in the directory is skipped.
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                String type = readLine(new File(zone, "type").getPath());
                String tempPath = new File(zone, "temp").getPath();
                // A zone whose type file cannot be read goes to the other zones, so it is still
                // tried, only later.
                if (type != null && type.toLowerCase().contains("cpu")) {
                    cpuZones.add(tempPath);
                } else {
                    otherZones.add(tempPath);
                }
            }
        }
        List<String> paths = new ArrayList<>(cpuZones);
        paths.addAll(otherZones);
        for (String path : OTHER_PATHS) {
            paths.add(path);
        }
        return paths;
    }

    /**
     * Most files hold millidegrees (e.g. 45300 is 45.3); some hold whole degrees. Values outside
     * 0 to 150 degrees are no CPU reading.
     */
    private static Double readFile(String path) {
        String line = readLine(path);
        if (line == null) {
            return null;
        }
        double value;
        try {
            value = Double.parseDouble(line.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (Math.abs(value) >= 1000) {
            value = value / 1000;
        }
        // Zero, negatives and anything from 150 up are rejected, e.g. a file holding 200 is below
        // 1000, stays 200 and is dropped; -5000 becomes -5 and is dropped.
        if (value <= 0 || value >= 150) {
            return null;
        }
        return value;
    }

    private static String readLine(String path) {
        File file = new File(path);
        // Missing files, directories and files without read permission return null without opening
        // anything.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read; an empty file gives null here, which readFile treats as
            // no reading.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            // A failed close is ignored, and the line already read is still returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
