package com.talvivia.android.soloclean.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.clean.view.impl.ApkFileDeleteActivity;

/**
 * On an app install, offers to delete the installed app's APK file.
 */
public class ApkInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            ApkFileDeleteActivity.start(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
