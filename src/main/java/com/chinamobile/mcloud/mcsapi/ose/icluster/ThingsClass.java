/*
 * One things class read from XML, which can also be passed between Android components as a
 * Parcelable. The XML binder fills the public fields. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, or unparceled values land in the wrong fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ThingsClass 以图识图 自定义 文件夹 相册
 */
@Root(name = "thingsClass",strict = false)
public class ThingsClass implements Parcelable{

    @Element(name = "thingsName" ,required = false)
    public String thingsName;  /*类别名称*/

    @Element(name = "objectID" ,required = false)
    public long objectID; /*内容ID*/

    @Element(name = "classID" ,required = false)
    public  String classID;/*类别ID*/

    @Element(name = "contID" ,required = false)
    public String classFileID;  /*类别下的其中一张照片ID*/

    @Element(name = "contURL" ,required = false)
    public String classFileUrl;  /*类别下的其中一张照片的地址*/

    @Element(name = "contSize" ,required = false)
    public  int contSize;/*类别下的内容总数*/

    @Element(name = "thingsType" ,required = false)
    public String thingsType; /**内容类型*/

    /**
     * Gives the XML binder an empty instance to fill, since the other constructor needs a Parcel.
     */
    public ThingsClass() {
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in a different order from the field declarations; thingsName goes last, and the
        // Parcel constructor must read it last.
        dest.writeLong(objectID);
        dest.writeString(classID);
        dest.writeString(classFileID);
        dest.writeString(classFileUrl);
        dest.writeInt(contSize);
        dest.writeString(thingsType);
        dest.writeString(thingsName);
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances, so renaming it
     * breaks unparceling.
     */
    public static final Parcelable.Creator<ThingsClass> CREATOR = new Parcelable.Creator<ThingsClass>() {

        @Override
        public ThingsClass createFromParcel(Parcel in) {
            return new ThingsClass(in);
        }

        @Override
        public ThingsClass[] newArray(int size) {
            // Returns an array of nulls that the platform fills element by element.
            return new ThingsClass[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: objectID, classID, classFileID, classFileUrl,
     * contSize, thingsType, thingsName.
     */
    protected ThingsClass(Parcel in) {
        objectID = in.readLong();
        classID = in.readString();
        classFileID = in.readString();
        classFileUrl = in.readString();
        contSize = in.readInt();
        thingsType = in.readString();
        thingsName = in.readString();
    }
}
