// Replacement for the maker's boost library (not available): helpers over scanned app lists.
package com.talvivia.android.boostlibrary.utils;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;

import java.util.ArrayList;
import java.util.List;

public class BoostUtils {

    public static List<String> getPackageNames(List<BoostAppInfo> apps) {
        List<String> names = new ArrayList<>();
        if (apps != null) {
            for (BoostAppInfo app : apps) {
                if (app.getPackageName() != null && !app.getPackageName().isEmpty()) {
                    names.add(app.getPackageName());
                }
            }
        }
        return names;
    }

    /**
     * The running apps a boost would stop: selected and not ignored (type 3) or a header (type 4).
     */
    public static List<BoostAppInfo> filterRunningApps(List<BoostAppInfo> apps) {
        List<BoostAppInfo> result = new ArrayList<>();
        if (apps != null) {
            for (BoostAppInfo app : apps) {
                if (isBoostable(app)) {
                    result.add(app);
                }
            }
        }
        return result;
    }

    public static boolean isBoostable(BoostAppInfo app) {
        return app.isChecked() && app.getType() != 3 && app.getType() != 4;
    }
}
