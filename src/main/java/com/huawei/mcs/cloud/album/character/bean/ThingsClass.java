/*
 * Carries one thingsClass record parsed from XML and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same seven fields in the
 * same order, or values land in the wrong fields.
 */
package com.huawei.mcs.cloud.album.character.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "thingsClass", strict = false)
public class ThingsClass implements Parcelable {

    public ThingsClass() {
    }

    @Element(name = "objectID", required = false)
    public long objectID;
    @Element(name="classID", required = false)
    public String classID;
    /**
     * The XML element contID fills classFileID, and contURL below fills classFileUrl, so these
     * Java names differ from the wire names.
     */
    @Element(name = "contID", required = false)
    public String classFileID;
    @Element(name = "contURL", required = false)
    public String classFileUrl;
    @Element(name = "contSize", required = false)
    public int contSize;
    @Element(name = "thingsType", required = false)
    public String thingsType;
    @Element(name = "thingsName", required = false)
    public String thingsName;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: long, three strings, int, two
        // strings. writeString accepts null, so fields missing from the XML come back as null.
        dest.writeLong(this.objectID);
        dest.writeString(this.classID);
        dest.writeString(this.classFileID);
        dest.writeString(this.classFileUrl);
        dest.writeInt(this.contSize);
        dest.writeString(this.thingsType);
        dest.writeString(this.thingsName);
    }

    protected ThingsClass(Parcel in) {
        this.objectID = in.readLong();
        this.classID = in.readString();
        this.classFileID = in.readString();
        this.classFileUrl = in.readString();
        this.contSize = in.readInt();
        this.thingsType = in.readString();
        this.thingsName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ThingsClass> CREATOR = new Parcelable.Creator<ThingsClass>() {
        @Override
        public ThingsClass createFromParcel(Parcel source) {
            return new ThingsClass(source);
        }

        @Override
        public ThingsClass[] newArray(int size) {
            return new ThingsClass[size];
        }
    };
}
