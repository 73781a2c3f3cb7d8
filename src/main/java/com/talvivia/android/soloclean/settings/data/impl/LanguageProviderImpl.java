/*
 * Holds a fixed, in-memory list of language entries and marks as selected the one whose code
 * matches the stored "current_language" preference. The list and the current entry are built once,
 * in the constructor. setLanguage does not touch the list or currentLanguage; it only writes the
 * new code to the preference through LocaleManager. applyLocale hands off to LocaleManager, which
 * reads that same preference when it rebuilds the resource configuration.
 */
package com.talvivia.android.soloclean.settings.data.impl;

import com.talvivia.android.soloclean.common.constant.Constants;
import com.talvivia.android.soloclean.settings.data.LanguageProvider;
import com.talvivia.android.soloclean.settings.model.LanguageItem;
import com.talvivia.android.soloclean.settings.util.LocaleManager;

import java.util.ArrayList;

import javax.inject.Inject;

public final class LanguageProviderImpl implements LanguageProvider {

    /**
     * Built once by loadLanguages and never replaced afterwards.
     */
    private ArrayList<LanguageItem> languages;
    /**
     * Stays null when the stored code matches no entry.
     */
    private LanguageItem currentLanguage;

    @Inject
    public LanguageProviderImpl() {
        loadLanguages();
    }

    private void loadLanguages() {
        languages = new ArrayList<>();
        languages.add(new LanguageItem("de", "Deutsch", "Sprache"));
        languages.add(new LanguageItem("en", "English", "Language"));
        languages.add(new LanguageItem("es", "Español", "Idioma"));
        languages.add(new LanguageItem("fr", "Française", "Langue"));
        languages.add(new LanguageItem("id", "Bahasa Indonesia", "Bahasa"));
        languages.add(new LanguageItem("it", "Lingua Italiana", "Lingua"));
        languages.add(new LanguageItem("ja", "日本語", "言語"));
        languages.add(new LanguageItem("ko", "한국의", "언어"));
        languages.add(new LanguageItem("ms", "Malay", "bahasa"));
        languages.add(new LanguageItem("pt", "Português", "língua"));
        languages.add(new LanguageItem("ru", "P\u0443\u0441\u0441\u043a\u0438\u0439", "язык"));
        languages.add(new LanguageItem("th", "ไทย", "ภาษา"));
        languages.add(new LanguageItem("tr", "Türk", "Dili"));
        languages.add(new LanguageItem("vi", "Tiếng Việt", "Ngôn ngữ"));
        languages.add(new LanguageItem("zh", "简体中文", "更换语言"));
        languages.add(new LanguageItem("zh_HK", "繁體中文（香港）", "更換語言"));
        languages.add(new LanguageItem("zh_TW", "繁體中文（台灣）", "更換語言"));
        languages.add(new LanguageItem("ar", "العربية", "اللغة"));

        // If the stored code matches no entry's code, every entry ends up unselected and
        // currentLanguage is left null.
        String sourceLang = LocaleManager.getInstance().getPref("current_language", Constants.DEFAULT_LANGUAGE);
        for (int i = 0; i < languages.size(); i++) {
            LanguageItem language = languages.get(i);
            // The comparison is exact and case-sensitive, so "zh_HK" matches only the zh_HK entry,
            // never "zh".
            if (language.getCode().equals(sourceLang)) {
                language.setSelected(true);
                currentLanguage = language;
            } else {
                language.setSelected(false);
            }
        }
    }

    @Override
    public ArrayList<LanguageItem> getLanguages() {
        // Returns the field itself, so a caller that changes selection flags changes this
        // provider's state.
        return languages;
    }

    @Override
    public LanguageItem getCurrentLanguage() {
        return currentLanguage;
    }

    @Override
    public void applyLocale() {
        LocaleManager.getInstance().applyLocale();
    }

    @Override
    public void setLanguage(LanguageItem language) {
        // Persists only the code; the selection flags and currentLanguage keep their old values,
        // and resources change only after applyLocale runs.
        LocaleManager.getInstance().putPref("current_language", language.getCode());
    }
}
