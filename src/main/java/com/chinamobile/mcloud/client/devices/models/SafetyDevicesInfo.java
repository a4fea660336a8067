/*
 * Holds one device's entry for the device list screens and carries it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor form a pair: they write and read the
 * same ten values in the same order, with deviceName last rather than beside deviceID. A new field
 * must go at the same position in both, or every value after it is misread.
 */
package com.chinamobile.mcloud.client.devices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SafetyDevicesInfo implements Parcelable {
    public boolean isWithTitle; //是否带有 设备名
    public boolean isShowOprateBtn;//是否展示 转移主设备按钮

    public String deviceID;
    public String deviceName;

    public String operationInfo;
    public String clientType;
    public String firstLoginTime;
    public int isPrimaryDevice;
    public int isLocal;
    public HashMap<String, String> extInfo;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isWithTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOprateBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceID);
        dest.writeString(this.operationInfo);
        dest.writeString(this.clientType);
        dest.writeString(this.firstLoginTime);
        dest.writeInt(this.isPrimaryDevice);
        dest.writeInt(this.isLocal);
        // extInfo goes through Java serialization, and the constructor casts what it reads back to
        // HashMap<String, String>.
        dest.writeSerializable(this.extInfo);
        dest.writeString(this.deviceName);
    }

    public SafetyDevicesInfo() {
    }

    protected SafetyDevicesInfo(Parcel in) {
        this.isWithTitle = in.readByte() != 0;
        this.isShowOprateBtn = in.readByte() != 0;
        this.deviceID = in.readString();
        this.operationInfo = in.readString();
        this.clientType = in.readString();
        this.firstLoginTime = in.readString();
        this.isPrimaryDevice = in.readInt();
        this.isLocal = in.readInt();
        this.extInfo = (HashMap<String, String>) in.readSerializable();
        this.deviceName = in.readString();
    }

    /**
     * Android uses this public static CREATOR, as the Parcelable contract needs, to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<SafetyDevicesInfo> CREATOR = new Creator<SafetyDevicesInfo>() {
        @Override
        public SafetyDevicesInfo createFromParcel(Parcel source) {
            return new SafetyDevicesInfo(source);
        }

        @Override
        public SafetyDevicesInfo[] newArray(int size) {
            return new SafetyDevicesInfo[size];
        }
    };
}
