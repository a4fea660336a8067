/*
 * Carries the code, msg and result strings of an advert response and lets them pass between
 * Android components as a Parcelable. The Simple XML annotations name elements of the same names,
 * but the report request fills this object from JSON with Gson.
 */
package com.chinamobile.mcloud.client.logic.getMasAdvert;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class GetMasAdvertOutput implements Parcelable {


    @Element(name = "code")
    public  String code;

    @Element(name = "msg")
    public String msg;

    @Element(name = "result")
    public String result;


    public GetMasAdvertOutput() {
        super();
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other would swap fields.
     */
    protected GetMasAdvertOutput(Parcel in) {
        code = in.readString();
        msg = in.readString();
        result = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(result);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetMasAdvertOutput> CREATOR = new Creator<GetMasAdvertOutput>() {
        @Override
        public GetMasAdvertOutput createFromParcel(Parcel source) {
            return new GetMasAdvertOutput(source);
        }

        @Override
        public GetMasAdvertOutput[] newArray(int size) {
            return new GetMasAdvertOutput[size];
        }
    };
}
