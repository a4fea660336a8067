/*
 * Holds four strings describing one privilege and lets Android pass it through a Parcel;
 * writeToParcel and the Parcel constructor write and read the fields in one fixed order, so the
 * two must change together.
 */
package com.chinamobile.mcloud.client.membership.member.base;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivilegeBean implements Parcelable {

    public String iconRes;
    public String name;
    public String nameKey;
    public String iconKey;

    public PrivilegeBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconRes);
        dest.writeString(this.name);
        dest.writeString(this.nameKey);
        dest.writeString(this.iconKey);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, iconRes, name, nameKey, iconKey; any
     * mismatch would silently swap the field values.
     */
    protected PrivilegeBean(Parcel in) {
        this.iconRes = in.readString();
        this.name = in.readString();
        this.nameKey = in.readString();
        this.iconKey = in.readString();
    }

    public static final Creator<PrivilegeBean> CREATOR = new Creator<PrivilegeBean>() {
        @Override
        public PrivilegeBean createFromParcel(Parcel source) {
            return new PrivilegeBean(source);
        }

        @Override
        public PrivilegeBean[] newArray(int size) {
            return new PrivilegeBean[size];
        }
    };
}
