package com.talvivia.android.soloclean.main.model;

/**
 * Plain mutable holder for one card of the home screen list; MainActivity.buildCardItems says
 * what each field holds there. No setter validates anything, and the strings may be null.
 */
public class BoostState {

    private int progress;
    private int max;
    private String title;
    private String subtitle;
    private String description;
    private String footer;
    private int count;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
