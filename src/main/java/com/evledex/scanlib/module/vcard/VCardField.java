package com.evledex.scanlib.module.vcard;

import android.os.Parcel;
import android.os.Parcelable;

/** One field of a business card: its kind (phone, e-mail...), the kind's label and the value. */
public class VCardField implements Parcelable {
    private final int type;
    private final String typeName;
    private String value;

    public VCardField(int type, String typeName, String value) {
        this.type = type;
        this.typeName = typeName;
        this.value = value;
    }

    protected VCardField(Parcel in) {
        type = in.readInt();
        typeName = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VCardField> CREATOR = new Creator<VCardField>() {
        @Override
        public VCardField createFromParcel(Parcel in) {
            return new VCardField(in);
        }

        @Override
        public VCardField[] newArray(int size) {
            return new VCardField[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
