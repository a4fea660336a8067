/*
 * Carries a share selection's thumbnail URL, display name, item count, content type and folder
 * flag between components as a Parcelable, as filled by MiniHelper.handleLinkedSuccess.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MiniModel implements Parcelable {


    public String imageUrl;
    public String name;//文件名
    /**
     * bitmap is not written to the parcel, so a copy read back from one has a null bitmap.
     */
    public Bitmap bitmap;
    public int count;
    public boolean isFolder;


    /**
     * 1：图片；3：视频；0：其他
     */
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in the
        // same order; isFolder travels as one byte, 1 or 0.
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeByte(this.isFolder ? (byte) 1 : (byte) 0);
    }

    public MiniModel() {
    }

    protected MiniModel(Parcel in) {
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.type = in.readInt();
        this.isFolder = in.readByte() != 0;
    }

    public static final Creator<MiniModel> CREATOR = new Creator<MiniModel>() {
        @Override
        public MiniModel createFromParcel(Parcel source) {
            return new MiniModel(source);
        }

        @Override
        public MiniModel[] newArray(int size) {
            return new MiniModel[size];
        }
    };
}
