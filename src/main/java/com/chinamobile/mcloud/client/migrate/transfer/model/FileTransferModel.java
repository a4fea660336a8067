/*
 * Describes one file in a transfer: task id, content id, content type, name, size, zip and
 * encryption flags, a reserved tag and an app name. It can be passed between Android components as
 * a Parcelable, where writeToParcel and the Parcel constructor must keep the same field order. It
 * is also Serializable. Three convenience constructors cover full metadata, id/type/name with an
 * app name, and id/type/name alone.
 */
package com.chinamobile.mcloud.client.migrate.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FileTransferModel implements Parcelable, Serializable {
    private String taskid = ""; // 文件传输任务ID
    private int contentid; // 内容id
    private int type; // 内容类型
    private String name; // 文件名
    private long size; // 文件大小
    private int zip = 0; // 是否以zip包传输
    private int sec = 0; // 是否加密传输
    private String tag = ""; // 预留字段
    /**
     * Set only by the four-argument constructor. It is not written to the parcel, so a copy
     * rebuilt from a Parcel has a null appName.
     */
    private String appName;

    /**
     * Sets every field except appName, which stays null.
     */
    public FileTransferModel(String taskid, int contentid, int type, String name, long size, int zip, int sec, String tag) {
        FileTransferModel.this.taskid = taskid;
        FileTransferModel.this.contentid = contentid;
        FileTransferModel.this.type = type;
        FileTransferModel.this.name = name;
        FileTransferModel.this.size = size;
        FileTransferModel.this.zip = zip;
        FileTransferModel.this.sec = sec;
        FileTransferModel.this.tag = tag;
    }

    /**
     * Size, zip, sec and tag are reset to zero or empty, and taskid keeps its initializer value
     * "".
     */
    public FileTransferModel(int contentid, int type, String name, String appName) {
        FileTransferModel.this.contentid = contentid;
        FileTransferModel.this.type = type;
        FileTransferModel.this.name = name;
        FileTransferModel.this.appName = appName;
        this.size = 0;
        this.zip = 0;
        this.sec = 0;
        this.tag = "";
    }

    /**
     * Same as the four-argument form but without appName, which stays null.
     */
    public FileTransferModel(int contentid, int type, String name) {
        FileTransferModel.this.contentid = contentid;
        FileTransferModel.this.type = type;
        FileTransferModel.this.name = name;
        this.size = 0;
        this.zip = 0;
        this.sec = 0;
        this.tag = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, int, int, string, long, int, int,
     * string. Changing one side without the other shifts every later field.
     */
    public FileTransferModel(Parcel pc) {
        FileTransferModel.this.taskid = pc.readString();
        FileTransferModel.this.contentid = pc.readInt();
        FileTransferModel.this.type = pc.readInt();
        FileTransferModel.this.name = pc.readString();
        FileTransferModel.this.size = pc.readLong();
        FileTransferModel.this.zip = pc.readInt();
        FileTransferModel.this.sec = pc.readInt();
        FileTransferModel.this.tag = pc.readString();
    }

    public String getAppName() {
        return appName;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FileTransferModel.this.taskid);
        dest.writeInt(FileTransferModel.this.contentid);
        dest.writeInt(FileTransferModel.this.type);
        dest.writeString(FileTransferModel.this.name);
        dest.writeLong(FileTransferModel.this.size);
        dest.writeInt(FileTransferModel.this.zip);
        dest.writeInt(FileTransferModel.this.sec);
        dest.writeString(FileTransferModel.this.tag);
    }

    /**
     * Used by the Android Parcelable machinery to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<FileTransferModel> CREATOR = new Creator<FileTransferModel>() {
        @Override
        public FileTransferModel createFromParcel(Parcel source) {
            return new FileTransferModel(source);
        }

        @Override
        public FileTransferModel[] newArray(int size) {
            return new FileTransferModel[size];
        }
    };
}
