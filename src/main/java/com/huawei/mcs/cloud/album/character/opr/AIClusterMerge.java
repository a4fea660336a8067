/*
 * Holds one merge task record, filled from an aIClusterMerge XML element and passed between
 * Android components as a Parcelable. Parsing writes the private fields directly. writeToParcel
 * and the Parcel constructor must list fields in the same order, with matching read and write
 * calls. CREATOR is what Android uses to rebuild instances.
 */
package com.huawei.mcs.cloud.album.character.opr;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "aIClusterMerge", strict = false)
public class AIClusterMerge implements Parcelable {

    @Element(name = "taskID", required = false)
    private String taskID;
    @Element(name = "classID", required = false)
    private String classID;
    /**
     * Integer wrappers let a missing element stay null, and writeValue and readValue carry that
     * null through a parcel.
     */
    @Element(name = "taskType", required = false)
    private Integer taskType;
    @Element(name = "status", required = false)
    private Integer status;
    @Element(name = "taskStartTime", required = false)
    private String taskStartTime;
    @Element(name = "createTime", required = false)
    private String createTime;
    @Element(name = "lastUpdateTime", required = false)
    private String lastUpdateTime;
    /**
     * process is a primitive, so a missing element leaves it at 0.0.
     */
    @Element(name = "process", required = false)
    private double process;
    @Element(name = "resultCode", required = false)
    private Integer resultCode;  //结果码
    @Element(name = "resultMsg", required = false)
    private String resultMsg; //结果描述

    public String getClassID() {
        return classID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public double getProcess() {
        return process;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setProcess(double process) {
        this.process = process;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    /**
     * Simple XML creates instances through this no-argument constructor before filling the fields.
     */
    public AIClusterMerge() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven fields are written. The three time strings are not, so an instance rebuilt from a
     * parcel has taskStartTime, createTime and lastUpdateTime null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskID);
        dest.writeString(this.classID);
        dest.writeValue(this.taskType);
        dest.writeValue(this.status);
        dest.writeDouble(this.process);
        dest.writeValue(this.resultCode);
        dest.writeString(this.resultMsg);
    }

    /**
     * Reads fields back in exactly the writeToParcel order. Moving or adding a field on one side
     * only shifts every later read onto the wrong value.
     */
    protected AIClusterMerge(Parcel in) {
        this.taskID = in.readString();
        this.classID = in.readString();
        // readValue returns the boxed Integer, or null as written, and uses Integer's class loader
        // to resolve it.
        this.taskType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.process = in.readDouble();
        this.resultCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.resultMsg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the type from a parcel. newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<AIClusterMerge> CREATOR = new Parcelable.Creator<AIClusterMerge>() {
        @Override
        public AIClusterMerge createFromParcel(Parcel source) {
            return new AIClusterMerge(source);
        }

        @Override
        public AIClusterMerge[] newArray(int size) {
            return new AIClusterMerge[size];
        }
    };
}
