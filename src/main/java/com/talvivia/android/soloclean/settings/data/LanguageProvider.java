/*
 * Contract for listing selectable languages, storing a chosen one, reading the current one, and
 * applying the stored locale.
 */
package com.talvivia.android.soloclean.settings.data;

import com.talvivia.android.soloclean.settings.model.LanguageItem;

import java.util.ArrayList;

public interface LanguageProvider {

    ArrayList<LanguageItem> getLanguages();

    void setLanguage(LanguageItem language);
    LanguageItem getCurrentLanguage();

    void applyLocale();
}
