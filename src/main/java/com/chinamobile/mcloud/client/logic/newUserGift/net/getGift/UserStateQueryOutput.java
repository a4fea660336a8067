/*
 * Reply model for the user-status query: a result code and message plus an optional list of
 * activity statuses. Each status has a market name, a status string and display resources (image
 * URL, button text, action and link). All three types are Parcelable so a reply or its entries can
 * be passed between Android components. Each writeToParcel and its matching Parcel constructor
 * must use the same field order. Field names match the reply keys, and Gson maps by field name
 * when the request parses the reply.
 */
package com.chinamobile.mcloud.client.logic.newUserGift.net.getGift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;

public class UserStateQueryOutput implements Parcelable {
    public static final Creator<UserStateQueryOutput> CREATOR = new Creator<UserStateQueryOutput>() {
        public UserStateQueryOutput createFromParcel(Parcel in) {
            return new UserStateQueryOutput(in);
        }

        public UserStateQueryOutput[] newArray(int size) {
            return new UserStateQueryOutput[size];
        }
    };
    @Element(name = "code")
    public String code;
    @Element(name = "msg")
    public String msg;
    /**
     * May be missing from a reply, which leaves this null; NewUserGiftLogic checks for null and
     * for an empty list.
     */
    @Element(name = "userActivityStatus", required = false)
    public List<UserActivityStatus> userActivityStatus;

    public static class UserActivityStatus implements Parcelable {
        public static final Creator<UserActivityStatus> CREATOR = new Creator<UserActivityStatus>() {
            public UserActivityStatus createFromParcel(Parcel in) {
                return new UserActivityStatus(in);
            }

            public UserActivityStatus[] newArray(int size) {
                return new UserActivityStatus[size];
            }
        };
        @Element(name = "marketName", required = false)
        public String marketName;
        @Element(name = "statusResInfo", required = false)
        public StatusResInfo statusResInfo;
        @Element(name = "userStatus", required = false)
        public String userStatus;

        public UserActivityStatus() {
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.marketName);
            parcel.writeString(this.userStatus);
            // Written last and read back last using StatusResInfo's class loader; a null
            // statusResInfo comes back as null.
            parcel.writeParcelable(this.statusResInfo, i);
        }

        protected UserActivityStatus(Parcel in) {
            this.marketName = in.readString();
            this.userStatus = in.readString();
            this.statusResInfo = (StatusResInfo) in.readParcelable(StatusResInfo.class.getClassLoader());
        }
    }

    public static class StatusResInfo implements Parcelable {
        public static final Creator<StatusResInfo> CREATOR = new Creator<StatusResInfo>() {
            public StatusResInfo createFromParcel(Parcel in) {
                return new StatusResInfo(in);
            }

            public StatusResInfo[] newArray(int size) {
                return new StatusResInfo[size];
            }
        };
        @Element(name = "btnaction", required = false)
        public String btnaction;
        @Element(name = "btnlink", required = false)
        public String btnlink;
        @Element(name = "btntxt", required = false)
        public String btntxt;
        @Element(name = "imgurl", required = false)
        public String imgurl;

        public StatusResInfo() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The order imgurl, btntxt, btnaction, btnlink must match the Parcel constructor below, or
         * the strings land in the wrong fields.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.imgurl);
            parcel.writeString(this.btntxt);
            parcel.writeString(this.btnaction);
            parcel.writeString(this.btnlink);
        }

        protected StatusResInfo(Parcel in) {
            this.imgurl = in.readString();
            this.btntxt = in.readString();
            this.btnaction = in.readString();
            this.btnlink = in.readString();
        }
    }

    public UserStateQueryOutput() {
    }

    protected UserStateQueryOutput(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a reply without
        // statuses stays null after the round trip.
        this.userActivityStatus = in.createTypedArrayList(UserActivityStatus.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeString(this.msg);
        parcel.writeTypedList(this.userActivityStatus);
    }
}
