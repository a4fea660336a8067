/*
 * Holds one location entry read from XML by Simple XML and carries it between Android components
 * as a Parcelable. Country, province, city, upload time, thumbnail addresses and last content ID
 * come from optional elements, so any may stay null. writeToParcel and the Parcel constructor must
 * handle fields in the same order, because Parcel reads are positional. Android rebuilds instances
 * through CREATOR.
 */
package com.huawei.mcs.cloud.album.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class AddressInfo implements Parcelable
{

    /**
     * 国家
     */
    @Element(name = "country", required = false)
    private String country;

    /**
     * 省
     */
    @Element(name = "province", required = false)
    private String province;

    /**
     * 市
     */
    @Element(name = "city", required = false)
    private String city;

    /**
     * 最近上传时间
     */
    @Element(name = "lastUpdateTime", required = false)
    private String lastUpdateTime;

    @Element(name = "thumbnailURL", required = false)
    private String thumbnailURL;
    
    @Element(name = "bigthumbnailURL", required = false)
    private String bigthumbnailURL;

    @Element(name = "lastUploadContentID", required = false)
    private String lastUploadContentID;
    
    /**
     * Not mapped to XML, so it is 0 after parsing until setResId is called; it is still carried
     * through parcels.
     */
    private int resId;

    /**
     * Gives Simple XML a no-argument constructor to instantiate while deserializing.
     */
    public AddressInfo()
    {
    }

    /**
     * @return the bigthumbnailURL
     */
    public String getBigthumbnailURL()
    {
        return bigthumbnailURL;
    }

    /**
     * @return the city
     */
    public String getCity()
    {
        return city;
    }

    /**
     * @return the country
     */
    public String getCountry()
    {
        return country;
    }

    /**
     * @return the lastUpdateTime
     */
    public String getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    /**
     * @return the lastUploadContentID
     */
    public String getLastUploadContentID()
    {
        return lastUploadContentID;
    }

    public String getProvince()
    {
        return province;
    }

    public int getResId()
    {
        return resId;
    }

    /**
     * @return the thumbnailURL
     */
    public String getThumbnailURL()
    {
        return thumbnailURL;
    }

    /**
     * @param bigthumbnailURL the bigthumbnailURL to set
     */
    public void setBigthumbnailURL(String bigthumbnailURL)
    {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * @param lastUpdateTime the lastUpdateTime to set
     */
    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @param lastUploadContentID the lastUploadContentID to set
     */
    public void setLastUploadContentID(String lastUploadContentID)
    {
        this.lastUploadContentID = lastUploadContentID;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setResId(int resId)
    {
        this.resId = resId;
    }

    /**
     * @param thumbnailURL the thumbnailURL to set
     */
    public void setThumbnailURL(String thumbnailURL)
    {
        this.thumbnailURL = thumbnailURL;
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is country, province, city, lastUpdateTime, thumbnailURL,
        // bigthumbnailURL, lastUploadContentID, resId. A new field has to be added at the same
        // position in the Parcel constructor, or every later value is read into the wrong field.
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(lastUpdateTime);
        dest.writeString(thumbnailURL);
        dest.writeString(bigthumbnailURL);
        dest.writeString(lastUploadContentID);
        dest.writeInt(resId);
    }

    /**
     * Android finds this public static field by name to recreate instances; newArray supplies
     * typed arrays for parcelled lists.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>()
    {
        @Override
        public AddressInfo createFromParcel(Parcel in)
        {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size)
        {
            return new AddressInfo[size];
        }
    };

    /**
     * Reads strictly in writeToParcel's order; a null written by writeString reads back as null,
     * so absent XML elements survive the round trip.
     */
    protected AddressInfo(Parcel in)
    {
        country = in.readString();
        province = in.readString();
        city = in.readString();
        lastUpdateTime = in.readString();
        thumbnailURL = in.readString();
        bigthumbnailURL = in.readString();
        lastUploadContentID = in.readString();
        resId = in.readInt();
    }

}
