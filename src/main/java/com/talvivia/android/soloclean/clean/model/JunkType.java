/*
 * Parcelable holder for one group of the junk list: its group number, a checked flag, a total size
 * and the junks in it. writeToParcel and the Parcel constructor must keep the same field order
 * (int, byte, long, typed list), because the constructor reads the values back in sequence.
 */
package com.talvivia.android.soloclean.clean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvivia.android.cleanlibrary.model.BaseJunk;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the junk list (its type is the group position), carrying its junks.
 */
public class JunkType implements Parcelable {

    private int type;
    private boolean checked;
    private long size;
    /**
     * Starts as an empty list, but setJunks can replace it with any list, including null. getJunks
     * returns the list itself, so callers edit it in place.
     */
    private List<BaseJunk> junks = new ArrayList<>();

    public JunkType() {
    }

    protected JunkType(Parcel in) {
        type = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        checked = in.readByte() != 0;
        size = in.readLong();
        // The junks are rebuilt through BaseJunk.CREATOR, the counterpart of writeTypedList in
        // writeToParcel.
        junks = in.createTypedArrayList(BaseJunk.CREATOR);
    }

    public static final Creator<JunkType> CREATOR = new Creator<JunkType>() {
        @Override
        public JunkType createFromParcel(Parcel in) {
            return new JunkType(in);
        }

        @Override
        public JunkType[] newArray(int size) {
            return new JunkType[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<BaseJunk> getJunks() {
        return junks;
    }

    public void setJunks(List<BaseJunk> junks) {
        this.junks = junks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(size);
        dest.writeTypedList(junks);
    }
}
