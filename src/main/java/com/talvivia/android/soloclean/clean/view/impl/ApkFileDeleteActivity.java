/*
 * Looks on external storage for an APK archive with the same package name as a newly installed
 * package and, if it finds one, shows a dialog asking whether to delete that file. start()
 * launches the activity with the package name as an extra. onCreate either finishes at once, when
 * the setting turns the prompt off, or starts scanForInstalledApk. The scan walks the storage tree
 * on an IO thread through the recursive scanApkFiles, parses each .apk with PackageManager and
 * records a match in the apkJunk field. On the main thread, completion either hands that match to
 * the listener or closes the activity, and onDestroy unsubscribes a scan that is still running.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.DialogUtils;
import com.talvivia.android.soloclean.common.utils.Logger;

import java.io.File;

/**
 * ApkFileDeleteActivity is a activity that checks whether
 * apk is installed from file and ask if user
 * wants to delete this file
 */
public class ApkFileDeleteActivity extends AppCompatActivity {
    // one of the keys used in passing installed package name to this activity
    private static final String EXTRA_INSTALLED_APK = "EXTRA_INSTALLED_APK";
    
    // apk scan subscription
    private Subscription subscription;
    
    // check apk junk callback that calls if installed apk file found
    private final OnApkJunkListener junkCallback = new OnApkJunkListener() {
        @Override
        public void onApkJunkFound(BaseJunk apkJunk) {
            // A null junk shows nothing and leaves the activity open. Otherwise the dialog
            // receives this activity, the found junk and the shared settings instance.
            if (apkJunk != null) {
                Logger.log("ApkInstalledReceiver", " showDeleteInstalledApkDialog ");
                DialogUtils.showInstalledApkDialog(ApkFileDeleteActivity.this, apkJunk, prefs);
            }
        }
    };
    
    // settings helper
    private final AppSettings prefs = AppSettings.getInstance();
    
    // found apk file junk
    private BaseJunk apkJunk;
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context, such as a
     * receiver or the application context, where Android refuses to start an activity without it.
     */
    public static void start(Context context, String installedPackageName) {
        Intent i = new Intent(context, ApkFileDeleteActivity.class);
        i.putExtra(EXTRA_INSTALLED_APK, installedPackageName);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.apk_file_delete_activity);
    
        // With the prompt turned off in settings, no scan runs and the activity closes
        // immediately.
        if (prefs.shouldShowApkDeleteDialog()) {
            scanForInstalledApk(getIntent().getStringExtra(EXTRA_INSTALLED_APK), junkCallback);
        } else {
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    
        // Stops a walk still in progress, so onCompleted cannot later call finish or show a dialog
        // on a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    
    /**
     * scans apk files from file system and check is it an applicable apk
     * package found from file
     *
     * @param installedPackageName package name of installed app
     * @param callback callback for calling when apk junk file found
     */
    private void scanForInstalledApk(final String installedPackageName, final OnApkJunkListener callback) {
        File root = Environment.getExternalStorageDirectory();
        // listFiles() returns null when the root cannot be read; in that case, or with no storage
        // root, the activity just closes.
        if (root != null && root.listFiles() != null) {
        
            // Each top-level entry is expanded into every file beneath it. Names are matched
            // case-insensitively against .apk, so "App.APK" passes, and each archive is then
            // parsed; the work runs on the IO scheduler and the results arrive on the main thread.
            subscription = Observable.from(root.listFiles())
                    .flatMap(new Func1<File, Observable<File>>() {
                        @Override
                        public Observable<File> call(File file) {
                            return scanApkFiles(file);
                        }
                    })
                    .filter(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File file) {
                            return file.getName().toLowerCase().endsWith(".apk");
                        }
                    })
                    .map(new Func1<File, BaseJunk>() {
                        @Override
                        public BaseJunk call(File file) {
                            String path = file.getAbsolutePath();
                            PackageManager pm = getPackageManager();
                            // Parses the archive without installing it; a null result means it
                            // could not be read as a package.
                            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                            // unparsable archives are skipped
                            if (packageInfo == null) {
                                return null;
                            }
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            // Pointing both source paths at the archive lets loadIcon and
                            // loadLabel read resources from the uninstalled file.
                            applicationInfo.sourceDir = path;
                            applicationInfo.publicSourceDir = path;
                            
                            // Only an archive whose package name equals the installed one is
                            // recorded, and a later match overwrites an earlier one. A null
                            // installedPackageName throws here, which ends the stream in onError
                            // and closes the activity.
                            if (installedPackageName.equals(packageInfo.packageName)) {
                                apkJunk = new BaseJunk();
                                apkJunk.setPackageName(installedPackageName);
                                apkJunk.setIcon(applicationInfo.loadIcon(pm));
                                apkJunk.setSize(file.length());
                                apkJunk.setAppName(applicationInfo.loadLabel(pm).toString());
                                apkJunk.setPath(path);
                            }
    
                            // The match travels through the apkJunk field rather than the stream,
                            // so onNext only ever sees null and does nothing.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseJunk>() {
                        @Override
                        public void onCompleted() {
                            Logger.log("ApkInstalledReceiver", " onCompleted ");
        
                            // The decision waits for the whole walk so that it sees the final
                            // apkJunk; with no match the activity closes without showing anything.
                            if (apkJunk != null) {
                                callback.onApkJunkFound(apkJunk);
                            } else {
                                finish();
                            }
                        }
    
                        @Override
                        public void onError(Throwable e) {
                            // Any error from the walk or the parsing is logged and closes the
                            // activity without a dialog.
                            Logger.log("ApkInstalledReceiver", " error " + e.toString());
                            finish();
                        }
    
                        @Override
                        public void onNext(BaseJunk baseJunk) {
                        }
                    });
        } else {
            finish();
        }
    
    }
    
    /**
     * Yields every file under the given entry, descending into directories; a plain file yields
     * just itself and a directory that cannot be listed yields nothing.
     */
    private Observable<File> scanApkFiles(File file) {
    
        // Recursion depth follows directory depth, and each directory's children are flattened
        // into one stream.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return Observable.empty();
            }
            return Observable.from(children)
                    .flatMap(new Func1<File, Observable<File>>() {
                        @Override
                        public Observable<File> call(File file) {
                            return scanApkFiles(file);
                        }
                    });
        } else {
            return Observable.just(file);
        }
    
    }
    
    /**
     * callback that fired when apk junk file is found
     */
    public interface OnApkJunkListener {
        void onApkJunkFound(BaseJunk junk);
    }
}
