/*
 * Reads the ignore list from AppSettings (getIgnoreList with false) inside a task given to
 * TaskRunner.execute, then hands that list to the callback inside a task given to
 * TaskRunner.executeOnUi, so loadApps returns before any result arrives.
 */
package com.talvivia.android.soloclean.boost.transition;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class AppListLoader {
    public static void loadApps(final AppListCallback callback) {
        final List<String> apps = new ArrayList<>();

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                apps.clear();
                apps.addAll(AppSettings.getInstance().getIgnoreList(false));
                TaskRunner.executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppsLoaded(apps);
                    }
                });
            }
        });
    }

    /**
     * Called with the loaded list after loadApps has returned.
     */
    public interface AppListCallback {
        void onAppsLoaded(List<String> apps);
    }
}
