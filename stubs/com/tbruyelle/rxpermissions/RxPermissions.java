// Stand-in for the RxPermissions library (not served by any registry): asks for runtime permissions, reports the grant state.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Runtime permissions for one Activity.
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscription, asks the Activity for the permissions not yet granted, then emits whether
     * all of them are granted now. The answer the user gives later in the system dialog is not
     * waited for: a later call sees it.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = missing(permissions);
                if (!missing.isEmpty()) {
                    ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
                    missing = missing(permissions);
                }
                return missing.isEmpty();
            }
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
