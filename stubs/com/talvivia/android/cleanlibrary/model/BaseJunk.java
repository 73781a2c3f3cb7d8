// Replacement for the maker's clean library (not available): one junk item (an app cache, an APK file, a leftover file or folder).
package com.talvivia.android.cleanlibrary.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One junk item found by the scan. The icon is not parcelled; the other fields are.
 */
public class BaseJunk implements Parcelable {

    private String packageName;
    private String appName;
    private String path;
    private long size;
    private boolean selected;
    private Drawable icon;

    public BaseJunk() {
    }

    protected BaseJunk(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        path = in.readString();
        size = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<BaseJunk> CREATOR = new Creator<BaseJunk>() {
        @Override
        public BaseJunk createFromParcel(Parcel in) {
            return new BaseJunk(in);
        }

        @Override
        public BaseJunk[] newArray(int size) {
            return new BaseJunk[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The app's label, or the file name for items that belong to no app.
     */
    public String getName() {
        return appName != null ? appName : getFileName();
    }

    /**
     * The last segment of the path.
     */
    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
