package com.talvivia.android.soloclean.settings.model;

/**
 * A language offered on the settings screen: its stored code, its own name and the word for
 * "language" in it.
 */
public class LanguageItem {
    private final String code;
    private final String name;
    private final String title;
    private boolean selected;

    public LanguageItem(String code, String name, String title) {
        this.code = code;
        this.name = name;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
