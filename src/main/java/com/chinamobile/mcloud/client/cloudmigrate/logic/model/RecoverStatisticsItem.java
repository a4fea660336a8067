/*
 * Carries one recovery statistics entry (type, name, catalog ID, count, directory size, cover path
 * and expand and select flags) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields, and the Parcel constructor, reached through CREATOR, rebuilds
 * them in the same sequence.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoverStatisticsItem implements Parcelable {

    public int type;
    public String name;
    public String catalogId;
    public int totol;
    public long dirSize;
    public String coverPath;
    public boolean expandAble;
    public boolean isExpanded;

    public boolean isSelected;

    public RecoverStatisticsItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on only one side shifts every later read. isSelected comes before
     * isExpanded here, unlike in the field declarations.
     */
    protected RecoverStatisticsItem(Parcel in) {
        type = in.readInt();
        name = in.readString();
        catalogId = in.readString();
        totol = in.readInt();
        dirSize = in.readLong();
        coverPath = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        expandAble = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isExpanded = in.readByte() != 0;
    }

    public static final Creator<RecoverStatisticsItem> CREATOR = new Creator<RecoverStatisticsItem>() {
        @Override
        public RecoverStatisticsItem createFromParcel(Parcel in) {
            return new RecoverStatisticsItem(in);
        }

        @Override
        public RecoverStatisticsItem[] newArray(int size) {
            return new RecoverStatisticsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(catalogId);
        parcel.writeInt(totol);
        parcel.writeLong(dirSize);
        parcel.writeString(coverPath);
        parcel.writeByte((byte) (expandAble ? 1 : 0));
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeByte((byte) (isExpanded ? 1 : 0));
    }
}
