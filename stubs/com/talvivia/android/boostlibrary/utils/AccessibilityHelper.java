// Replacement for the maker's boost library (not available): state and settings of the boost accessibility service.
package com.talvivia.android.boostlibrary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.talvivia.android.boostlibrary.deepboost.BoostAccessibilityService;

/**
 * The deep boost and the cache clean work through BoostAccessibilityService, which the user turns
 * on in the system accessibility settings.
 */
public class AccessibilityHelper {

    /**
     * True when this app's BoostAccessibilityService is among the enabled accessibility services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        String enabled;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
                return false;
            }
            enabled = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        } catch (RuntimeException e) {
            return false;
        }
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(context, BoostAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (service.equals(component)) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the app's details page, where the accessibility service opens its storage page and
     * presses "Clear cache". Unless stayOnPage, the service then goes back to where the user was.
     */
    public static void cleanCache(Context context, String packageName, boolean stayOnPage) {
        BoostAccessibilityService.request(BoostAccessibilityService.ACTION_CLEAR_CACHE, packageName, !stayOnPage);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }
}
