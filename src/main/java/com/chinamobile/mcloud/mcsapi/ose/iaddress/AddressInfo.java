/*
 * Holds one address entry: country, province, city, last update time, two thumbnail URLs and the
 * last uploaded content ID, each read by Simple XML from an optional element, plus a resId with no
 * XML mapping. As a Parcelable it can pass between Android components: writeToParcel flattens the
 * fields and CREATOR rebuilds them through the protected constructor, in one shared order.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class AddressInfo implements Parcelable {

    /**
     * Not annotated, so Simple XML leaves it at zero; it is set only through setResId and is
     * carried through a Parcel round trip.
     */
    private int resId;

    /**
     * Each mapped element is optional, so one missing from the XML stays null instead of failing
     * the parse.
     */
    @Element(name = "country", required = false)
    private String country;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "city", required = false)
    private String city;
    @Element(name = "lastUpdateTime", required = false)
    private String lastUpdateTime;
    @Element(name = "thumbnailURL", required = false)
    private String thumbnailURL;
    @Element(name = "bigthumbnailURL", required = false)
    private String bigthumbnailURL;
    @Element(name = "lastUploadContentID", required = false)
    private String lastUploadContentID;


    public AddressInfo() {
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLastUploadContentID() {
        return lastUploadContentID;
    }

    public String getProvince() {
        return province;
    }

    public int getResId() {
        return resId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUploadContentID(String lastUploadContentID) {
        this.lastUploadContentID = lastUploadContentID;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    /**
     * Zero, because the Parcel holds only strings and an int, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven strings in a fixed order, then resId. The protected constructor reads them
     * back in exactly this order, so changing the order on one side alone would shift every later
     * value into the wrong field. A null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.thumbnailURL);
        dest.writeString(this.bigthumbnailURL);
        dest.writeString(this.lastUploadContentID);
        dest.writeInt(this.resId);
    }

    /**
     * Android reads this static field to rebuild instances, and newArray gives it typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    protected AddressInfo(Parcel in) {
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.lastUpdateTime = in.readString();
        this.thumbnailURL = in.readString();
        this.bigthumbnailURL = in.readString();
        this.lastUploadContentID = in.readString();
        this.resId = in.readInt();
    }
}
