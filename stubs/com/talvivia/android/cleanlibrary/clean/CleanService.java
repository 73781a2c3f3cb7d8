// Replacement for the maker's clean library (not available): scans app caches, APK files and leftover files through Android's own APIs and deletes them.
package com.talvivia.android.cleanlibrary.clean;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.talvivia.android.cleanlibrary.model.BaseJunk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Junk scan and clean service. Bound, it scans and cleans for the screens; started with
 * {@link #KEY_CLEAN_LIBRARY_GET_SIZE} set to true, it scans once and broadcasts the total junk
 * size as {@link #KEY_CLEAN_LIBRARY_TOTAL_SIZE} under {@link #ACTION_JUNK_SIZE}.
 */
public class CleanService extends Service {

    /**
     * Action of the broadcast that carries the total junk size of a started scan.
     */
    public static final String ACTION_JUNK_SIZE = "com.talvivia.android.cleanlibrary.action.JUNK_SIZE";
    public static final String KEY_CLEAN_LIBRARY_GET_SIZE = "KEY_CLEAN_LIBRARY_GET_SIZE";
    public static final String KEY_CLEAN_LIBRARY_TOTAL_SIZE = "KEY_CLEAN_LIBRARY_TOTAL_SIZE";

    /** Per-app caches in the apps' data folders. */
    public static final int GROUP_APP_CACHE = 0;
    /** Per-app caches on external storage (Android/data/&lt;package&gt;/cache). */
    public static final int GROUP_EXTERNAL_CACHE = 1;
    /** APK files on external storage. */
    public static final int GROUP_APK = 4;
    /** Leftover folders of uninstalled apps, temp and log files. */
    public static final int GROUP_FILE = 5;

    private static final int[] SCAN_GROUPS = {GROUP_APP_CACHE, GROUP_EXTERNAL_CACHE, GROUP_APK, GROUP_FILE};

    /**
     * Told when a running scan is stopped before it ends.
     */
    public interface ScanFinishListener {
        void onScanFinished();
    }

    /**
     * Told when a running clean is stopped before it ends.
     */
    public interface CleanCallback {
        void onCleanServiceFinished();
    }

    /**
     * Scan progress and results, called on the main thread. Each scanned group is delivered
     * exactly once by {@link #onGroupScanned}, even when it is empty.
     */
    public interface ScanListener {
        void onScanPath(String path);

        void onJunkFound(int group, long size);

        void onGroupScanned(int group, List<BaseJunk> junks, long size);
    }

    /**
     * Clean progress, called on the main thread. {@link #onCleanFinished} always comes last, also
     * when there was nothing to delete.
     */
    public interface CleanListener {
        void onJunkCleaned(BaseJunk junk, long size);

        void onCleanFinished(long size);
    }

    public class LocalBinder extends Binder {
        public CleanService getService() {
            return CleanService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ScanFinishListener scanFinishListener;
    private CleanCallback cleanCallback;

    /** Raised by onDestroy; every scan and clean checks the value it started with. */
    private volatile int generation;
    private volatile boolean scanning;
    private volatile boolean cleaning;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(KEY_CLEAN_LIBRARY_GET_SIZE, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long total = 0;
                    Scan scan = new Scan(Collections.<String>emptyList(), null, -1);
                    for (int group : SCAN_GROUPS) {
                        for (BaseJunk junk : scan.group(group)) {
                            total += junk.getSize();
                        }
                    }
                    Intent result = new Intent(ACTION_JUNK_SIZE);
                    result.setPackage(getPackageName());
                    result.putExtra(KEY_CLEAN_LIBRARY_TOTAL_SIZE, total);
                    sendBroadcast(result);
                }
            }, "CleanService-size").start();
        }
        return START_NOT_STICKY;
    }

    public void setScanFinishListener(ScanFinishListener listener) {
        scanFinishListener = listener;
    }

    public void setCleanCallback(CleanCallback callback) {
        cleanCallback = callback;
    }

    /**
     * Scans the groups 0, 1, 4 and 5 in the background.
     *
     * @param ignoredPackages apps whose caches are left out
     */
    public void scan(List<String> ignoredPackages, final ScanListener listener) {
        final Scan scan = new Scan(ignoredPackages, listener, generation);
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final int group : SCAN_GROUPS) {
                    final List<BaseJunk> junks = scan.group(group);
                    if (!scan.isCurrent()) {
                        return;
                    }
                    long size = 0;
                    for (BaseJunk junk : junks) {
                        size += junk.getSize();
                    }
                    final long groupSize = size;
                    scan.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGroupScanned(group, junks, groupSize);
                        }
                    });
                }
                scanning = false;
            }
        }, "CleanService-scan").start();
    }

    /**
     * Deletes the files of the given junks in the background.
     */
    public void clean(final List<BaseJunk> junks, final CleanListener listener) {
        final int started = generation;
        cleaning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                for (final BaseJunk junk : junks) {
                    if (generation != started) {
                        return;
                    }
                    final long freed = delete(junk);
                    total += freed;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == started) {
                                listener.onJunkCleaned(junk, freed);
                            }
                        }
                    });
                }
                cleaning = false;
                final long cleaned = total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == started) {
                            listener.onCleanFinished(cleaned);
                        }
                    }
                });
            }
        }, "CleanService-clean").start();
    }

    /**
     * Deletes one junk's files in the background.
     */
    public void clean(final BaseJunk junk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(junk);
            }
        }, "CleanService-clean-one").start();
    }

    /**
     * Stops a running scan or clean and drops the listeners. Safe to call more than once.
     */
    @Override
    public void onDestroy() {
        generation++;
        if (scanning && scanFinishListener != null) {
            scanFinishListener.onScanFinished();
        }
        if (cleaning && cleanCallback != null) {
            cleanCallback.onCleanServiceFinished();
        }
        scanning = false;
        cleaning = false;
        scanFinishListener = null;
        cleanCallback = null;
    }

    /**
     * Deletes the junk's file or folder.
     *
     * @return the bytes freed
     */
    private static long delete(BaseJunk junk) {
        if (junk.getPath() == null) {
            return 0;
        }
        File file = new File(junk.getPath());
        long before = sizeOf(file);
        deleteRecursively(file);
        return before - sizeOf(file);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * One scan run: finds the junk of each group.
     */
    private class Scan {
        private final Set<String> ignored;
        private final ScanListener listener;
        private final int started;
        private final PackageManager pm = getPackageManager();
        private final List<ApplicationInfo> apps;
        private final Set<String> installed = new HashSet<>();
        private final File externalRoot = Environment.getExternalStorageDirectory();
        private List<BaseJunk> apks;
        private List<BaseJunk> files;

        Scan(List<String> ignoredPackages, ScanListener listener, int started) {
            this.ignored = new HashSet<>(ignoredPackages == null ? Collections.<String>emptyList() : ignoredPackages);
            this.listener = listener;
            this.started = started;
            apps = pm.getInstalledApplications(0);
            for (ApplicationInfo app : apps) {
                installed.add(app.packageName);
            }
        }

        /** False once onDestroy has stopped this scan; a size-only scan (no listener) runs on. */
        boolean isCurrent() {
            return listener == null || generation == started;
        }

        void post(final Runnable runnable) {
            if (listener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) {
                        runnable.run();
                    }
                }
            });
        }

        List<BaseJunk> group(int group) {
            switch (group) {
                case GROUP_APP_CACHE:
                    return appCaches(false);
                case GROUP_EXTERNAL_CACHE:
                    return appCaches(true);
                case GROUP_APK:
                    walkExternal();
                    return apks;
                default:
                    walkExternal();
                    return files;
            }
        }

        private List<BaseJunk> appCaches(boolean external) {
            List<BaseJunk> result = new ArrayList<>();
            File dataRoot = new File(externalRoot, "Android/data");
            for (ApplicationInfo app : apps) {
                if (!isCurrent()) {
                    break;
                }
                if (ignored.contains(app.packageName)) {
                    continue;
                }
                File cache;
                if (external) {
                    cache = new File(new File(dataRoot, app.packageName), "cache");
                } else if (app.dataDir != null) {
                    cache = new File(app.dataDir, "cache");
                } else {
                    continue;
                }
                reportPath(cache);
                long size = sizeOf(cache);
                if (size > 0) {
                    BaseJunk junk = new BaseJunk();
                    junk.setPackageName(app.packageName);
                    junk.setAppName(String.valueOf(app.loadLabel(pm)));
                    junk.setIcon(app.loadIcon(pm));
                    junk.setPath(cache.getAbsolutePath());
                    junk.setSize(size);
                    junk.setSelected(true);
                    result.add(junk);
                    reportFound(external ? GROUP_EXTERNAL_CACHE : GROUP_APP_CACHE, size);
                }
            }
            return result;
        }

        /**
         * Walks external storage once for APK, temp and log files, and lists the folders that
         * uninstalled apps left in Android/data and Android/obb.
         */
        private void walkExternal() {
            if (apks != null) {
                return;
            }
            apks = new ArrayList<>();
            files = new ArrayList<>();
            if (externalRoot == null || !externalRoot.isDirectory()) {
                return;
            }
            for (String folder : new String[]{"Android/data", "Android/obb"}) {
                File[] children = new File(externalRoot, folder).listFiles();
                if (children == null) {
                    continue;
                }
                for (File child : children) {
                    if (child.isDirectory() && !installed.contains(child.getName())) {
                        reportPath(child);
                        long size = sizeOf(child);
                        files.add(fileJunk(child, size));
                        reportFound(GROUP_FILE, size);
                    }
                }
            }
            walk(externalRoot);
        }

        private void walk(File dir) {
            File[] children = dir.listFiles();
            if (children == null || !isCurrent()) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    // App folders are covered by the cache and leftover groups.
                    if (!child.equals(new File(externalRoot, "Android"))) {
                        walk(child);
                    }
                    continue;
                }
                String name = child.getName().toLowerCase(Locale.US);
                reportPath(child);
                if (name.endsWith(".apk")) {
                    apks.add(apkJunk(child));
                    reportFound(GROUP_APK, child.length());
                } else if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
                    files.add(fileJunk(child, child.length()));
                    reportFound(GROUP_FILE, child.length());
                }
            }
        }

        private BaseJunk apkJunk(File file) {
            BaseJunk junk = fileJunk(file, file.length());
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null) {
                junk.setPackageName(info.packageName);
                if (info.applicationInfo != null) {
                    info.applicationInfo.sourceDir = file.getAbsolutePath();
                    info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    junk.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
                    junk.setIcon(info.applicationInfo.loadIcon(pm));
                }
            }
            return junk;
        }

        private BaseJunk fileJunk(File file, long size) {
            BaseJunk junk = new BaseJunk();
            junk.setPath(file.getAbsolutePath());
            junk.setSize(size);
            junk.setSelected(true);
            return junk;
        }

        private void reportPath(final File file) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanPath(file.getAbsolutePath());
                }
            });
        }

        private void reportFound(final int group, final long size) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onJunkFound(group, size);
                }
            });
        }
    }
}
