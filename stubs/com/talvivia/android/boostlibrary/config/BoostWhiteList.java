// Replacement for the maker's boost library (not available): packages a boost should leave running.
package com.talvivia.android.boostlibrary.config;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * System parts, launchers, keyboards and phone services that a boost should not stop. Callers may
 * add packages (e.g. the current launcher); null is not kept.
 */
public class BoostWhiteList {

    private static final String[] DEFAULTS = {
            "android",
            "com.android.systemui",
            "com.android.phone",
            "com.android.server.telecom",
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.settings",
            "com.android.launcher",
            "com.android.launcher3",
            "com.google.android.apps.nexuslauncher",
            "com.android.inputmethod.latin",
            "com.google.android.inputmethod.latin",
            "com.google.android.gms",
            "com.android.vending",
            "com.android.bluetooth",
            "com.android.nfc",
            "com.android.providers.telephony",
    };

    private static final Set<String> packages = Collections.synchronizedSet(new LinkedHashSet<String>() {
        @Override
        public boolean add(String packageName) {
            return packageName != null && !packageName.isEmpty() && super.add(packageName);
        }
    });

    private static volatile boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    public static synchronized void load() {
        if (!loaded) {
            Collections.addAll(packages, DEFAULTS);
            loaded = true;
        }
    }

    public static Collection<String> getPackages() {
        load();
        return packages;
    }
}
