/*
 * Resolves which Locale the app should use and pushes it into the application's resource
 * configuration. The choice comes from the "current_language" string stored in AppSettings: the
 * default value means follow the device locale, and any other code maps to a Locale, with Chinese
 * codes folded into China or Taiwan. getSystemLocale likewise reduces the device locale to its
 * language alone, except for Chinese, so that the two results can be compared in
 * isSystemLocaleSelected. The lazily created singleton also exposes the raw preference reads and
 * writes that LanguageProviderImpl uses.
 */
package com.talvivia.android.soloclean.settings.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.constant.Constants;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.Locale;

public class LocaleManager {
    private static LocaleManager instance = null;

    private LocaleManager() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run during construction, so AppSettings is fetched once, when the
     * singleton is first created.
     */
    private AppSettings prefs = AppSettings.getInstance();

    public void applyLocale() {
        Resources res = SoloCleanApplication.getInstance().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        updateConfiguration(conf, getSelectedLocale());

        // Applies the changed configuration together with the current display metrics.
        res.updateConfiguration(conf, dm);
    }

    private void updateConfiguration(Configuration conf, Locale locale) {
        // Above API 23 (M), setLocale is used; on API 23 and below, the public locale field is
        // assigned directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
    }

    public Locale getSelectedLocale() {
        Locale locale = getSystemLocale();
        String language = getPref("current_language", Constants.DEFAULT_LANGUAGE);
        // Example: a stored "fr" gives new Locale("fr"), a stored "zh_TW" or "zh_HK" gives
        // Locale.TAIWAN, and the default value returns the system locale unchanged.
        if (!Constants.DEFAULT_LANGUAGE.equals(language)) {
            if ("zh_CN".equals(language)) {
                locale = Locale.CHINA;
            } else if ("zh_HK".equals(language) || "zh_TW".equals(language)) {
                locale = Locale.TAIWAN;
            } else {
                // Any other code, including "zh" alone, becomes a language-only Locale with no
                // country.
                locale = new Locale(language);
            }

        }
        return locale;
    }

    public Locale getSystemLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // On API 24 and above, only the first entry of the device's locale list is used.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        String language = locale.getLanguage();

        // Chinese keeps a country: CN maps to Locale.CHINA, and any other country or none, such as
        // HK or TW, maps to Locale.TAIWAN.
        if ("zh".equalsIgnoreCase(language)) {
            String country = locale.getCountry();
            if ("CN".equalsIgnoreCase(country)) {
                locale = Locale.CHINA;
            } else {
                locale = Locale.TAIWAN;
            }
        } else {
            // Other locales drop their country and variant, so en_US becomes plain "en".
            locale = new Locale(language);
        }

        return locale;
    }

    public String getPref(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putPref(String key, String value) {
        prefs.putString(key, value);
    }

    /**
     * Always true when the default value is stored; also true, for example, when "fr" is stored on
     * a device set to fr_FR, since both sides become Locale("fr").
     */
    public boolean isSystemLocaleSelected() {
        return getSystemLocale().equals(getSelectedLocale());
    }
}
