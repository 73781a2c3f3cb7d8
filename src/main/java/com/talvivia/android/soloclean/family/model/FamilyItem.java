/*
 * Immutable value holder for one family-screen entry: the constructor sets every field once and
 * each getter returns its field unchanged. No argument is checked, so null strings pass straight
 * through to whoever reads them.
 */
package com.talvivia.android.soloclean.family.model;

/**
 * One sister app on the family screen: texts, images and the package that a tap opens.
 */
public class FamilyItem {
    private final String title;
    private final String flagText;
    private final String packageName;
    private final int mainImageRes;
    private final int iconRes;
    private final int flagIconRes;
    private final String description;

    /**
     * Three strings, three ints, then description: swapping two arguments of the same type still
     * compiles and silently mixes up the texts or images.
     */
    public FamilyItem(String title, String flagText, String packageName, int mainImageRes,
                      int iconRes, int flagIconRes, String description) {
        this.title = title;
        this.flagText = flagText;
        this.packageName = packageName;
        this.mainImageRes = mainImageRes;
        this.iconRes = iconRes;
        this.flagIconRes = flagIconRes;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getFlagText() {
        return flagText;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getMainImageRes() {
        return mainImageRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getFlagIconRes() {
        return flagIconRes;
    }

    public String getDescription() {
        return description;
    }
}
