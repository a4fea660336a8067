/*
 * Maps a result XML response from a market task call to code, msg, taskResCode and a nested
 * TaskResInfo, and lets the parsed object travel between Android components as a Parcelable.
 * Simple XML fills the fields through the no-argument constructor. Strict is off, so unknown
 * elements are ignored, and every element is optional. The Parcel path writes and reads the fields
 * in one fixed order, and the nested info is written as its own Parcelable.
 */
package com.chinamobile.mcloud.client.logic.prize.net.prizemarket;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class MarketTaskNotifyOutput implements Parcelable {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "msg", required = false)
    public String msg;

    @Element(name = "taskResCode", required = false)
    public String taskResCode;

    /**
     * Null when the response has no taskResInfo element, since that element is optional.
     */
    @Element(name = "taskResInfo", required = false)
    public TaskResInfo taskResInfo;


    @Override
    public String toString() {
        return "result{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", taskResCode='" + taskResCode + '\'' +
                ", taskResInfo='" + taskResInfo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.taskResCode);
        // writeParcelable records the class name along with the object, so a null taskResInfo is
        // carried and read back as null.
        dest.writeParcelable(this.taskResInfo, flags);
    }

    public static final Creator<MarketTaskNotifyOutput> CREATOR = new Creator<MarketTaskNotifyOutput>() {
        @Override
        public MarketTaskNotifyOutput createFromParcel(Parcel source) {
            return new MarketTaskNotifyOutput(source);
        }

        @Override
        public MarketTaskNotifyOutput[] newArray(int size) {
            return new MarketTaskNotifyOutput[size];
        }
    };

    protected MarketTaskNotifyOutput(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.taskResCode = in.readString();
        // TaskResInfo's class loader is passed so that the nested Parcelable's CREATOR can be
        // found when reading.
        this.taskResInfo = in.readParcelable(TaskResInfo.class.getClassLoader());
    }


    /**
     * Needed by the XML parser, which builds the object before setting its fields.
     */
    public MarketTaskNotifyOutput() {
    }


    /**
     * Holds the display fields of a task result. It is parsed as a nested element and parceled as
     * six strings in declaration order.
     */
    public static class TaskResInfo implements Parcelable {
        @Element(name = "title", required = false)
        public String title;

        @Element(name = "content", required = false)
        public String content;

        @Element(name = "btntxt", required = false)
        public String btntxt;

        @Element(name = "tips", required = false)
        public String tips;

        @Element(name = "prizeid", required = false)
        public String prizeid;

        @Element(name = "url", required = false)
        public String url;

        public TaskResInfo() {
        }


        @Override
        public String toString() {
            return "TaskResInfo{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", btntxt='" + btntxt + '\'' +
                    ", tips='" + tips + '\'' +
                    ", prizeid='" + prizeid + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.btntxt);
            dest.writeString(this.tips);
            dest.writeString(this.prizeid);
            dest.writeString(this.url);
        }

        public static final Creator<TaskResInfo> CREATOR = new Creator<TaskResInfo>() {
            @Override
            public TaskResInfo createFromParcel(Parcel source) {
                return new TaskResInfo(source);
            }

            @Override
            public TaskResInfo[] newArray(int size) {
                return new TaskResInfo[size];
            }
        };

        /**
         * Reads the six strings in the same order writeToParcel writes them, title first and url
         * last.
         */
        protected TaskResInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.btntxt = in.readString();
            this.tips = in.readString();
            this.prizeid = in.readString();
            this.url = in.readString();
        }
    }
}
