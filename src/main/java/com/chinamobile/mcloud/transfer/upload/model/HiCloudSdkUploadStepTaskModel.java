/*
 * Describes one piece of a chunked upload: its byte range from start to end, part number and
 * region, plus progress counters and a retry count. The copy constructor takes over the parent
 * task's fields and records the parent's taskID as parentTaskID. isIntercept and retryTimes are
 * atomic, so each read or update from different threads is indivisible.
 */
package com.chinamobile.mcloud.transfer.upload.model;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分片任务实体
 */
public class HiCloudSdkUploadStepTaskModel extends HiCloudSdkUploadTaskModel {
    public String region;
    public long start;
    public long end;
    public String partNumber;
    public AtomicBoolean isIntercept = new AtomicBoolean(false);
    /**
     * Kept private: read through getRetryTimes, raised by incrementAndGet and reset through
     * setRetryTimes.
     */
    private AtomicInteger retryTimes = new AtomicInteger(0);

    public int getRetryTimes() {
        return retryTimes.get();
    }

    /**
     * Adds one to the retry count and drops the new value, unlike AtomicInteger.incrementAndGet,
     * which returns it.
     */
    public void incrementAndGet(){
        retryTimes.incrementAndGet();
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes.set(retryTimes);
    }

    /** 当前分片已上传的大小 */
    public long currentSize;
    /** 当前分片已上传的增量 */
    public long incrementalSize;
    /** 父任务id */
    public String parentTaskID;

    public HiCloudSdkUploadStepTaskModel(){
    }

    /**
     * A null model leaves every field at its default. url and modelStepList are not copied, and
     * region, start, end and partNumber stay unset for the caller to fill.
     */
    public HiCloudSdkUploadStepTaskModel(HiCloudSdkUploadTaskModel model) {
        if (model != null) {
            this.type = model.type;
            this.remotePath = model.remotePath;
            this.remoteURL = model.remoteURL;
            this.localPath = model.localPath;
            this.contentID = model.contentID;
            this.parentCatalogID = model.parentCatalogID;
            this.taskID = model.taskID;
            this.id = model.id;
            // taskID is both kept and stored as parentTaskID, so a new piece shares its parent's
            // id until the caller changes it.
            this.parentTaskID = model.taskID;
            this.contentName = model.contentName;
            this.contentSuffix = model.contentSuffix;
            this.size = model.size;
            this.etag = model.etag;
            this.fileVersion = model.fileVersion;
            this.digest = model.digest;
            this.createTime = model.createTime;
            this.clearTime = model.clearTime;
            this.state = model.state;
            this.groupID = model.groupID;
            this.groupPath = model.groupPath;
            this.account = model.account;
            this.fileTag = model.fileTag;
            this.seqNo = model.seqNo;
        }
    }
}
